package app.call.ui2

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.selletor.app.service.ConnectionService

/** Starts [ConnectionService] (after login, and on start with a stored session). */
object ConnectionServiceStarter {
    @JvmStatic
    fun start(context: Context) {
        ContextCompat.startForegroundService(context, Intent(context, ConnectionService::class.java))
    }
}
