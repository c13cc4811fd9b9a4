package app.notification

import android.graphics.Bitmap
import app.data.AvatarCache

// The names the notification code reads for members the data classes hold under others.

/** A user's avatar by its version; null without one. */
suspend fun AvatarCache.loadUserAvatar(userId: Int, avatarUrl: Long?): Bitmap? =
    avatarUrl?.let { loadUserAvatar(userId, it) }
