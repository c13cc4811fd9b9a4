package app.call

import android.content.SharedPreferences
import app.data.Me
import app.data.JsonHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Where the server is and what is stored about the session (pref `server`, `token`, `me`). */
class ServerConfig(val prefs: SharedPreferences) {
    val sharedPrefs get() = prefs

    /** The server address the user set, without a trailing slash. */
    fun baseUrl(): String = prefs.getString("server", null).orEmpty().trimEnd('/')
    val baseUrl get() = baseUrl()
    fun getApiUrl() = baseUrl()

    /** The stored user, now and each time it is stored again. */
    val profile: Flow<Me> = callbackFlow {
        fun send() { prefs.getString("me", null)?.let { runCatching { JsonHolder.json.decodeFromString(Me.serializer(), it) }.getOrNull() }?.let { trySend(it) } }
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == "me") send() }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        send()
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
