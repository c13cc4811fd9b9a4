package app.notification

import android.graphics.Bitmap
import app.call3.CallState
import app.data.AvatarCache
import app.data.Group

// The names the notification code reads for members the data classes hold under others.

/** A group's avatar version (its `avatar` timestamp). */
val Group.avatarUpdatedAt: Long? get() = avatar

/** The caller's avatar version in a 1:1 call. */
val CallState.avatarUpdatedAt: Long? get() = peerAvatar

/** The peer of a 1:1 call (the caller when it rings). */
val CallState.callerId: Int get() = peerId

/** A user's avatar by its version; null without one. */
suspend fun AvatarCache.loadUserAvatar(userId: Int, avatarUrl: Long?): Bitmap? =
    avatarUrl?.let { loadUserAvatar(userId, it) }
