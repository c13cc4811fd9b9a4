package app.storage

import android.content.SharedPreferences

/** The app's stored settings: server, token, me, last_login. */
class AppStorage(val prefs: SharedPreferences)
