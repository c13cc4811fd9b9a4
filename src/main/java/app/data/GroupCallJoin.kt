package app.data

import kotlinx.serialization.Serializable

/** Data for joining a group call. */
@Serializable
data class GroupCallJoin(
    val callId: String,
    val url: String,
    val token: String,
    val recording: Boolean = false,
    val video: Boolean = false,
)
