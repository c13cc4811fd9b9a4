/*
 * Builds the app's shared services once per process: onCreate fills AppServices in dependency
 * order, log first, then notification channels, the HTTP client, the repository, and the caches,
 * updater and call managers that read the repository's API client. Every long-lived component gets
 * the same process-wide [scope]. newRepository needs [httpClient] set, so it can only run after
 * onCreate has built the client.
 */
package com.selletor.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import app.AppServices
import app.api.ChatApi
import app.call.ServerConfig
import app.call3.CallController
import app.call3.CallManager
import app.data.AvatarCache
import app.data.SessionManager
import app.data.EventLog
import app.data.HttpInterceptor
import app.data.ThemeCache
import app.data.UpdateManager
import app.data.WebSocketClient
import app.storage.AppStorage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/** The Application: sets up the event log, the HTTP client, the notification channels and [AppServices]. */
class App : Application() {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others on this
     * process-wide scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Set in onCreate before the first newRepository call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var httpClient: OkHttpClient

    override fun onCreate() {
        super.onCreate()
        AppServices.app = this
        EventLog.appContext = this
        EventLog.logFile = File(filesDir, "diag.jsonl")
        // Safe on every start: re-creating an existing channel id keeps the user's importance
        // setting and only refreshes its name.
        createChannels()
        // Headers first, then the error log, which sees every answer and I/O failure.
        httpClient = OkHttpClient.Builder().addInterceptor(HttpInterceptor(0)).addInterceptor(HttpInterceptor(1)).build()
        // Must follow the client build, since newRepository hands httpClient to the API client.
        AppServices.repo = newRepository(getSharedPreferences("selletor", MODE_PRIVATE))
        val config = AppServices.repo.api.environment
        AppServices.avatars = AvatarCache(AppServices.repo.api, config, cacheDir)
        AppServices.themes = ThemeCache(AppServices.repo.api, config, cacheDir, scope)
        AppServices.themes.follow(AppServices.repo, scope)
        AppServices.updater = UpdateManager(this, AppServices.repo.api, scope)
        // An empty base URL means no server is configured yet, so the update check is skipped.
        if (config.baseUrl().isNotEmpty()) AppServices.updater.check()
        AppServices.calls = CallManager(this, AppServices.repo, scope)
        // Built after calls because the group-call controller takes the one-to-one call manager.
        AppServices.groupCalls = CallController(this, AppServices.repo, AppServices.calls, scope)
        EventLog.logInfo("app.start", *EventLog.baseFields().toList().toTypedArray())
    }

    /** A repository with its own settings, API client and socket on this app's HTTP client. */
    fun newRepository(prefs: android.content.SharedPreferences): SessionManager {
        // Every request body this API client sends is tagged as UTF-8 JSON.
        val api = ChatApi(ServerConfig(prefs), httpClient, "application/json; charset=utf-8".toMediaType())
        return SessionManager(this, AppStorage(prefs), api, WebSocketClient(api, scope), scope)
    }

    private fun createChannels() {
        // Throws NullPointerException if the system returns no NotificationManager.
        val nm = getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(NotificationChannel("messages", getString(R.string.channel_messages), NotificationManager.IMPORTANCE_HIGH))
        nm.createNotificationChannel(NotificationChannel("calls", getString(R.string.channel_calls), NotificationManager.IMPORTANCE_HIGH))
        // Low importance keeps the ongoing foreground-service notification from alerting.
        nm.createNotificationChannel(NotificationChannel("service", getString(R.string.channel_service), NotificationManager.IMPORTANCE_LOW))
    }
}
