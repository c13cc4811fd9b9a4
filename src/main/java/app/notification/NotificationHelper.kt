package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.createBitmap
import app.call3.CallState
import app.call3.GroupCallState
import com.selletor.app.App
import com.selletor.app.R
import com.selletor.app.service.CallActionReceiver
import com.selletor.app.ui.MainActivity

object NotificationHelper {

	// ── Круглая обрезка bitmap ────────────────────────────────────────────────

	private fun Bitmap.circleCrop(): Bitmap {
		// Crops to a square of the shorter side, and centres the source so the longer side
		// overflows and is clipped. For example, 200x100 gives 100x100, drawn at offset (-50, 0).
		val size = minOf(width, height)
		val out = createBitmap(size, size)
		val canvas = Canvas(out)
		val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		val r = size / 2f
		canvas.drawCircle(r, r, r, paint)
		// SRC_IN keeps only the bitmap pixels that fall inside the circle, so the circle must be
		// drawn first.
		paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
		canvas.drawBitmap(this, ((size - width) / 2).toFloat(), ((size - height) / 2).toFloat(), paint)
		return out
	}

	/** A sender's avatar as a notification shows it: cropped to a circle. */
	fun prepareAvatar(bitmap: Bitmap): Bitmap = bitmap.circleCrop()

	/** Extra of a message notification: the chat its message belongs to. */
	const val EXTRA_CHAT_ID = "chat_id"

	/**
	 * Cancels the message notifications of chat [chatId]. They are posted one per message (message id
	 * + 1000), each carrying its chat in [EXTRA_CHAT_ID].
	 */
	@JvmStatic
	fun cancelChat(context: Context, chatId: Int) {
		val nm = context.getSystemService(NotificationManager::class.java) ?: return
		for (posted in nm.activeNotifications) {
			if (posted.notification.extras.getInt(EXTRA_CHAT_ID, -1) == chatId) nm.cancel(posted.tag, posted.id)
		}
	}

	// ── PendingIntent builder ─────────────────────────────────────────────────

	fun buildPendingIntent(
		context: Context,
		// Action в Intent (например "com.selletor.app.SHOW_CALL")
		action: String? = null,
		// Данные для открытия конкретного диалога
		userId: Int? = null,
		// Уникальный requestCode — нужен чтобы разные PendingIntent не перетирали друг друга
		requestCode: Int = 0,
		groupId: Int? = null,
	): PendingIntent {
		val intent = Intent(context, MainActivity::class.java).apply {
			this.action = action
			if (userId != null) {
				putExtra("open_user", userId)
			}
			if (groupId != null) {
				putExtra("open_group", groupId)
			}
			// NEW_TASK allows launching from a non-activity context. SINGLE_TOP reuses an instance
			// already on top instead of stacking another.
			flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
		}
		// Equal requestCode and intent yield the same PendingIntent, and UPDATE_CURRENT overwrites
		// its extras. Android 12+ requires a mutability flag.
		return PendingIntent.getActivity(
			context,
			requestCode,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	// ── Простые уведомления ───────────────────────────────────────────────────

	fun showMissedCallNotification(
		androidApp: App,
		groupId: Int,
		title: String,
	) {
		// Nothing is built or posted while the user has notifications disabled.
		if (!NotificationManagerCompat.from(androidApp).areNotificationsEnabled()) return
		// The requestCode and notification id are offset from groupId (7 gives 600007 and
		// 2000007), keeping them away from the small fixed codes used by calls. groupId is passed
		// as the group to open.
		val builder = NotificationCompat.Builder(androidApp, "messages")
			.setSmallIcon(R.drawable.ic_notification)
			.setContentTitle(
				androidApp.getString(R.string.call_missed, title.ifBlank { androidApp.getString(R.string.default_user_name) })
			)
			.setAutoCancel(true)
			.setCategory("missed_call")
			.setContentIntent(
				buildPendingIntent(androidApp, requestCode = groupId + 600000, groupId = groupId)
			)
			.build()
		// A failed post is swallowed and never reaches the caller.
		runCatching {
			NotificationManagerCompat.from(androidApp)
				.notify(groupId + 2000000, builder)

		}
	}

	// ── Полноэкранное уведомление входящего звонка ────────────────────────────

	fun buildCallNotification(
		context: Context,
		st: CallState,
		avatar: Bitmap?,
	): Notification {
		// The full-screen and content intents share requestCode 2 and an identical intent, so they
		// resolve to one PendingIntent.
		return NotificationCompat.Builder(context, "calls")
			.setLargeIcon(avatar?.circleCrop())
			.setSmallIcon(R.drawable.ic_notification)
			.setContentTitle(st.peerName)
			.setContentText(
				context.getString(
					if (st.video) R.string.call_video_from else R.string.call_audio_from
				)
			)
			.setCategory("call")   // Notification.CATEGORY_CALL (API 21+, строка для compat)
			.setPriority(NotificationCompat.PRIORITY_MAX)
			// fullScreenIntent → MainActivity с действием SHOW_CALL
			.setFullScreenIntent(
				buildPendingIntent(context, "com.selletor.app.SHOW_CALL", requestCode = 2),
				true
			)
			// contentIntent → при тапе тоже открываем экран звонка
			.setContentIntent(
				buildPendingIntent(context, "com.selletor.app.SHOW_CALL", requestCode = 2)
			)
			.setOngoing(true)
			.addAction(
				0, context.getString(R.string.call_decline),
				CallActionReceiver.createCallActionIntent(context, "com.selletor.app.REJECT_CALL", requestCode = 10)
			)
			.run {
				// Accept uses requestCodes 3 and 4, and decline (10) goes through
				// CallActionReceiver instead of MainActivity.
				if (st.video) {
					// Видеозвонок: вариант "Принять без видео" + "Принять с видео"
					addAction(
						0, context.getString(R.string.call_accept_audio),
						buildPendingIntent(context, "com.selletor.app.ACCEPT_CALL_AUDIO", requestCode = 4)
					).addAction(
						0, context.getString(R.string.call_accept_video),
						buildPendingIntent(context, "com.selletor.app.ACCEPT_CALL", requestCode = 3)
					)
				} else {
					// Аудиозвонок: одна кнопка "Принять"
					addAction(
						0, context.getString(R.string.call_accept),
						buildPendingIntent(context, "com.selletor.app.ACCEPT_CALL", requestCode = 3)
					)
				}
			}
			.build()
	}

	/**
	 * Decline 12, join 5 and video join 6 differ from the one-to-one codes, so these
	 * PendingIntents don't overwrite those.
	 */
	fun buildGroupCallNotification(
		context: Context,
		st: GroupCallState,
		avatar: Bitmap?,
	): Notification {
		// A blank fromName drops both the separator and the sender part.
		val subtitle = context.getString(R.string.group_call_incoming) + (
			if (st.fromName.isNotBlank()) " · " + context.getString(R.string.call_from, st.fromName) else ""
		)
		return NotificationCompat.Builder(context, "calls")
			.setLargeIcon(avatar?.circleCrop())
			.setSmallIcon(R.drawable.ic_notification)
			.setContentTitle(st.title.ifBlank { context.getString(R.string.group_call_incoming) })
			.setContentText(subtitle)
			.setCategory("call")
			.setPriority(NotificationCompat.PRIORITY_MAX)
			.setFullScreenIntent(
				buildPendingIntent(context, "com.selletor.app.SHOW_CALL", requestCode = 2),
				true
			)
			.setContentIntent(
				buildPendingIntent(context, "com.selletor.app.SHOW_CALL", requestCode = 2)
			)
			.setOngoing(true)
			.addAction(
				0, context.getString(R.string.call_decline),
				CallActionReceiver.createCallActionIntent(context, "com.selletor.app.DECLINE_GROUP_CALL", requestCode = 12)
			)
			.addAction(
				0, context.getString(R.string.group_call_join),
				buildPendingIntent(context, "com.selletor.app.JOIN_GROUP_CALL", requestCode = 5)
			)
			.run {
				if (st.video) {
					addAction(
						0, context.getString(R.string.group_call_join_video),
						buildPendingIntent(context, "com.selletor.app.JOIN_GROUP_CALL_VIDEO", requestCode = 6)
					)
				} else {
					// Audio-only group calls keep just the decline and join actions.
					this
				}
			}
			.build()
	}

	// ── Уведомление для ForegroundService ────────────────────────────────────

	fun buildServiceNotification(
		context: Context,
		text: String,
	): Notification = NotificationCompat.Builder(context, "service")
		.setSmallIcon(R.drawable.ic_notification)
		.setContentTitle("SP Messenger")
		.setContentText(text)
		.setPriority(NotificationCompat.PRIORITY_MIN)
		.setOngoing(true)
		.setSilent(true)
		.setContentIntent(buildPendingIntent(context))
		.build()

}
