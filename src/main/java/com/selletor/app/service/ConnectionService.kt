package com.selletor.app.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.AppServices
import com.selletor.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.notification.MessageNotifier
import app.notification.LogoutStopper
import app.notification.ServiceNotifier

/**
 * Foreground service started after login: keeps the realtime socket open (WebSocketClient reconnects with
 * backoff) and carries the status notification; call and message notifications run on its [scope].
 */
class ConnectionService : Service() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Android wants the service in the foreground at once; the status notification replaces this one.
        startForegroundCompat(
            NotificationCompat.Builder(this, "service").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.connecting_ellipsis))
                .setOngoing(true).setSilent(true).build(),
            false, false,
        )
        val repo = AppServices.repo
        // With a session stored from an earlier run the socket is opened here; login opens it otherwise.
        if (repo.isLoggedIn() && repo.socket.session == null) {
            repo.socket.autoReconnect = true
            repo.socket.connect()
        }
        // The status/call notification follows the socket and the calls; a logout stops the service;
        // others' new messages are posted as notifications.
        scope.launch { ServiceNotifier(repo, this@ConnectionService).run() }
        scope.launch { LogoutStopper(repo, this@ConnectionService).run() }
        scope.launch { MessageNotifier(repo, this@ConnectionService).run() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Shows [notification] as the service's own, typed as a call (with camera for video) or as data sync. */
    fun startForegroundCompat(notification: Notification, isCall: Boolean, isVideo: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) {
            var type = if (isCall) ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            else ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            if (isCall && isVideo) type = type or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
            startForeground(jobId, notification, type)
        } else {
            startForeground(jobId, notification)
        }
    }

    companion object {
        /** Id of the service's foreground notification. */
        const val jobId = 1
    }
}
