package com.selletor.app.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.AppServices

/** The call notifications' buttons that act without opening the app: decline a ringing call, hang up. */
class CallActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The notifications name the actions under two prefixes (com.selletor.app., com.example.chatclient.).
        when (intent.action?.substringAfterLast('.')) {
            "REJECT_CALL" -> AppServices.calls.decline()
            "HANGUP_CALL" -> AppServices.calls.hangUp()
            "DECLINE_GROUP_CALL" -> AppServices.groupCalls.decline()
            "LEAVE_GROUP_CALL" -> AppServices.groupCalls.leave()
        }
    }

    companion object {
        @JvmStatic
        fun createCallActionIntent(context: Context, action: String, requestCode: Int): PendingIntent =
            PendingIntent.getBroadcast(
                context, requestCode, Intent(context, CallActionReceiver::class.java).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
    }
}
