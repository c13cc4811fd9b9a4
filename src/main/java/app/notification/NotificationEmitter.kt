/*
 * Turns values collected from a flow into system notifications, with the handling fixed by the
 * kind given at construction. Kind 0 reads each value as an IncomingMessage and posts a
 * messaging-style notification for it. Kind 1 reads each value as a Triple of connection, call and
 * group call state and keeps one notification in line with it: incoming-call alerts go out under
 * id 2, and otherwise the service goes to the foreground with a call or status notification. Any
 * other kind stops the service. Avatars are read from AppServices.avatars, and when a call avatar
 * is not yet cached, a coroutine on service.scope loads it so the alert can be posted again.
 */
package app.notification

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import app.call3.GroupCallPhase
import app.call3.CallPhase
import app.call3.CallState
import app.call3.GroupCallState
import app.call.ui2.CallUiHelpers
import app.data.AvatarCache
import app.data.ConnectionState
import app.data.IncomingMessage
import app.service.ConnectionService
import app.util.AppServices
import com.selletor.app.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The value type each emission must carry depends on kind; a mismatch fails at the cast in emit
 * with a ClassCastException.
 */
class NotificationEmitter(
    private val service: ConnectionService,
    private val kind: Int
) : FlowCollector<Any?> {

    private suspend fun showMessageNotification(incoming: IncomingMessage) {
        val msg = incoming.message
        val sender = incoming.from
        val chat = incoming.group
        // A group's avatar takes precedence over the sender's; the bitmap is null when the message
        // has neither a group nor a sender, or the chosen one has no avatar.
        val bitmap: Bitmap? = if (chat != null) {
            chat.avatar?.let { AppServices.avatars.loadGroupAvatar(chat.id, it) }
        } else if (sender == null) {
            null
        } else {
            sender.avatar?.let { AppServices.avatars.loadUserAvatar(sender.id, it) }
        }
        val context: Context = service
        // When notifications are disabled for the app, nothing is posted and the method returns
        // without error.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return
        }
        val id = msg.id
        // Text stays empty when the message is neither a file nor a voice message and has no body.
        var text = ""
        val body = msg.text
        val file = msg.file
        val type = msg.kind
        if (chat != null) {
            // Group message
            val senderName = sender?.displayName
                ?: msg.senderId?.let { AppServices.repo.getUserName(it) }
                ?: context.getString(R.string.default_user_name)
            // Kind is checked before the body, so a file message shows a fixed emoji prefix and
            // its file name, or the preview_file string when it has no file, even if it also
            // carries text.
            if (type == "file") {
                text = "\uD83D\uDCCE " + (file?.name ?: context.getString(R.string.preview_file))
            } else if (type == "voice") {
                text = "\uD83C\uDFA4 " + context.getString(R.string.preview_voice)
            } else if (body != null) {
                text = body
            }
            var title = chat.title
            if (title.isBlank()) {
                title = context.getString(R.string.unknown)
            }
            val person = Person.Builder().setName(senderName).build()
            val me = Person.Builder().setName(context.getString(R.string.you)).build()
            // Only the newest message is added to the style, and the notification id comes from
            // the message id, so each message posts its own notification rather than extending an
            // earlier one.
            val style = NotificationCompat.MessagingStyle(me)
            style.setConversationTitle(title)
            style.setGroupConversation(true)
            style.addMessage(NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), person))
            val notification = NotificationCompat.Builder(context, "messages")
                .apply {
                    setSmallIcon(R.drawable.ic_notification)
                    setStyle(style)
                    setContentTitle(title)
                    setContentText("$senderName: $text")
                    setAutoCancel(true)
                    setCategory("msg")
                    extras.putInt(NotificationHelper.EXTRA_CHAT_ID, msg.chatId)
                    setLargeIcon(if (bitmap != null) NotificationHelper.prepareAvatar(bitmap) else null)
                    setContentIntent(
                        NotificationHelper.buildPendingIntent(
                            context,
                            requestCode = chat.id + 500000,
                            groupId = chat.id
                        )
                    )
                }
                .build()
            // runCatching discards any exception from notify, so a failed post does not propagate
            // into the collecting coroutine and end the flow collection.
            runCatching {
                // The notification id is the message id plus 1000, narrowed to Int; message 5
                // becomes 1005, and the direct branch uses the same formula.
                NotificationManagerCompat.from(context).notify((id + 1000).toInt(), notification)
            }
        } else {
            // Direct message
            val senderName = sender?.displayName ?: context.getString(R.string.unknown)
            if (type == "file") {
                text = "\uD83D\uDCCE " + (file?.name ?: context.getString(R.string.preview_file))
            } else if (type == "voice") {
                text = "\uD83C\uDFA4 " + context.getString(R.string.preview_voice)
            } else if (body != null) {
                text = body
            }
            // In this branch the prepared avatar is used twice, as the sender's Person icon and as
            // the large icon.
            val icon = if (bitmap != null) {
                IconCompat.createWithBitmap(NotificationHelper.prepareAvatar(bitmap))
            } else {
                null
            }
            val person = Person.Builder().setName(senderName).setIcon(icon).build()
            val me = Person.Builder().setName(context.getString(R.string.you)).build()
            val style = NotificationCompat.MessagingStyle(me)
            style.addMessage(NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), person))
            val notification = NotificationCompat.Builder(context, "messages")
                .apply {
                    setSmallIcon(R.drawable.ic_notification)
                    setStyle(style)
                    setContentTitle(senderName)
                    setContentText(text)
                    setAutoCancel(true)
                    setCategory("msg")
                    extras.putInt(NotificationHelper.EXTRA_CHAT_ID, msg.chatId)
                    setLargeIcon(if (bitmap != null) NotificationHelper.prepareAvatar(bitmap) else null)
                    setContentIntent(
                        NotificationHelper.buildPendingIntent(
                            context,
                            userId = sender?.id,
                            requestCode = (sender?.id ?: 0) + 1000
                        )
                    )
                }
                .build()
            runCatching {
                NotificationManagerCompat.from(context).notify((id + 1000).toInt(), notification)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> showMessageNotification(value as IncomingMessage)

            1 -> {
                // The Triple must hold connection, call and group call state in that order, or one
                // of the casts below throws.
                val triple = value as Triple<*, *, *>
                val conn = triple.first as ConnectionState
                val call = triple.second as CallState
                val groupCall = triple.third as GroupCallState
                val nm = service.getSystemService(NotificationManager::class.java)!!

                val phase = call.phase
                // Group call handling runs only when the 1-on-1 phase is none of these three.
                // CallPhase.Connecting is not among them, so an incoming, joining or active group
                // call takes precedence over a 1-on-1 call that is still connecting.
                if (phase != CallPhase.Incoming && phase != CallPhase.Outgoing && phase != CallPhase.Active) {
                    val groupPhase = groupCall.phase
                    if (groupPhase == GroupCallPhase.Incoming) {
                        // Pre-join: incoming group call
                        val group = AppServices.repo.getGroup(groupCall.chatId)
                        val avatarUpdatedAt = group?.avatar
                        // Only the in-memory bitmap cache is read here, so the first notification
                        // is posted at once, with or without the avatar.
                        val cachedGroupAvatarBm = if (group != null && avatarUpdatedAt != null) {
                            AppServices.avatars.bitmapCache.get(
                                AvatarCache.cacheKey(avatarUpdatedAt, group.id, "g")
                            ) as Bitmap?
                        } else {
                            null
                        }
                        // Id 2 is shared by the group and 1-on-1 incoming alerts; each of the
                        // other three branches cancels it before going to the foreground.
                        nm.notify(
                            2,
                            NotificationHelper.buildGroupCallNotification(service, groupCall, cachedGroupAvatarBm)
                        )
                        if (cachedGroupAvatarBm == null && group != null && avatarUpdatedAt != null) {
                            // Not cached: load the avatar and show the notification again
                            service.scope.launch {
                                GroupCallAvatarNotifier(group, avatarUpdatedAt, groupCall, nm, service).run()
                            }
                        }
                        // Returning here skips the 1-on-1 handling below.
                        return
                    }
                    if (groupPhase == GroupCallPhase.Connecting || groupPhase == GroupCallPhase.Active) {
                        // Joining or active: ongoing group call
                        nm.cancel(2)
                        val isActive = groupCall.phase == GroupCallPhase.Active
                        var connectedAt = groupCall.connectedAt
                        // A connectedAt of zero or less falls back to startedAt.
                        if (connectedAt <= 0L) {
                            connectedAt = groupCall.startedAt
                        }
                        var participantCount = groupCall.tiles.size
                        // At least one participant is reported, so an empty tile list still yields
                        // the plural string for 1.
                        if (participantCount < 1) {
                            participantCount = 1
                        }
                        // Three labels: one string while not yet active, another while
                        // reconnecting, and otherwise the participant count.
                        val joinLabel =
                            if (!isActive) {
                                service.getString(2131361859)
                            } else if (groupCall.reconnecting) {
                                service.getString(2131361895)
                            } else {
                                service.resources.getQuantityString(
                                    R.plurals.participants_count,
                                    participantCount,
                                    participantCount
                                )
                            }
                        val n2 =
                            NotificationCompat.Builder(service, "service")
                                .apply {
                                    setSmallIcon(R.drawable.ic_notification)
                                    setContentTitle(service.getString(2131361894, groupCall.title))
                                    setContentText(joinLabel)
                                    setOngoing(true)
                                    setSilent(true)
                                    setShowWhen(isActive)
                                    // Uses connectedAt only when the call is active and the value
                                    // is positive; otherwise the current time is set. The time is
                                    // hidden while not active, so an active call with connectedAt
                                    // 0 shows the current time.
                                    setWhen(
                                        if (!isActive || connectedAt <= 0L) System.currentTimeMillis()
                                        else connectedAt
                                    )
                                    setCategory("call")
                                    setContentIntent(
                                        NotificationHelper.buildPendingIntent(
                                            service,
                                            action = "com.example.chatclient.SHOW_CALL",
                                            requestCode = 2
                                        )
                                    )
                                    // The leave action uses request code 13, separate from the
                                    // 1-on-1 hangup action's 11.
                                    addAction(
                                        0,
                                        service.getString(2131361892),
                                        CallUiHelpers.actionPendingIntent(
                                            service,
                                            "com.example.chatclient.LEAVE_GROUP_CALL",
                                            13
                                        )
                                    )
                                }
                                .build()

                        // Call notifications pass true as the second argument and the call's video
                        // flag as the third; the idle status notification passes false for both.
                        service.startForegroundCompat(n2, true, groupCall.video)
                        return
                    }
                }

                // Reached for a 1-on-1 call in progress, or when the group phase is neither 1, 2
                // nor 3 (Incoming, Connecting, Active).
                when (call.phase) {
                    CallPhase.Incoming -> {
                        // Incoming call
                        val avatarUpdatedAt = call.peerAvatar
                        // User avatars use an empty suffix with the peer id, where group avatars
                        // use "g" with the group id.
                        val cachedCallAvatar = if (avatarUpdatedAt != null) {
                            AppServices.avatars.bitmapCache.get(
                                AvatarCache.cacheKey(avatarUpdatedAt, call.peerId, "")
                            ) as Bitmap?
                        } else {
                            null
                        }
                        nm.notify(2, NotificationHelper.buildCallNotification(service, call, cachedCallAvatar))
                        if (cachedCallAvatar == null && avatarUpdatedAt != null) {
                            // Not cached: load the avatar and show the notification again
                            service.scope.launch {
                                CallAvatarNotifier(call, nm, service).run()
                            }
                        }
                    }

                    // Outgoing and answered calls share one ongoing notification, and its text
                    // changes once call.connected is true.
                    CallPhase.Outgoing, CallPhase.Connecting, CallPhase.Active -> {
                        // 1-on-1 call: ongoing call notification
                        nm.cancel(2)
                        val notif1 =
                            NotificationCompat.Builder(service, "service")
                                .apply {
                                    setSmallIcon(R.drawable.ic_notification)
                                    setContentTitle(call.peerName)
                                    setContentText(
                                        service.getString(if (call.connected) 2131361823 else 2131361859)
                                    )
                                    setOngoing(true)
                                    setSilent(true)
                                    setShowWhen(call.connected)
                                    // Unlike the group path, connectedAt is used as given when
                                    // connected, with no fallback to another timestamp.
                                    setWhen(if (call.connected) call.connectedAt else System.currentTimeMillis())
                                    setCategory("call")
                                    setContentIntent(
                                        NotificationHelper.buildPendingIntent(
                                            service,
                                            action = "com.example.chatclient.SHOW_CALL",
                                            requestCode = 2
                                        )
                                    )
                                    addAction(
                                        0,
                                        service.getString(2131361871),
                                        CallUiHelpers.actionPendingIntent(
                                            service,
                                            "com.example.chatclient.HANGUP_CALL",
                                            11
                                        )
                                    )
                                }
                                .build()
                        service.startForegroundCompat(notif1, true, call.video)
                    }

                    else -> {
                        // Idle: connection status notification
                        nm.cancel(2)
                        // The first three ConnectionState ordinals each map to a status string;
                        // any other ordinal throws NoWhenBranchMatchedException and fails the
                        // emission.
                        val statusRes = when (conn.ordinal) {
                            0 -> 2131362058
                            1 -> 2131361858
                            2 -> 2131362057
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val statusText = service.getString(statusRes)
                        service.startForegroundCompat(
                            NotificationHelper.buildServiceNotification(service, statusText),
                            false,
                            false
                        )
                    }
                }
            }

            else -> {
                // For any kind other than 0 or 1 the value is ignored, and the first emission
                // removes the foreground notification and stops the service.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
            }
        }
    }
}
