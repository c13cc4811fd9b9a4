/*
 * Holds one instance each of the session, avatar, theme, update and call services in static
 * lateinit fields, so any code can reach them without passing them along.
 */
package app

import app.call3.CallManager
import app.call3.CallController
import app.data.AvatarCache
import app.data.SessionManager
import app.data.ThemeCache
import app.data.UpdateManager
import com.selletor.app.App

/** The app's singletons, set up by [App.onCreate]. */
object AppServices {
    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var app: App
    @JvmStatic lateinit var repo: SessionManager
    @JvmStatic lateinit var avatars: AvatarCache
    @JvmStatic lateinit var themes: ThemeCache
    @JvmStatic lateinit var updater: UpdateManager
    @JvmStatic lateinit var calls: CallManager
    @JvmStatic lateinit var groupCalls: CallController
}
