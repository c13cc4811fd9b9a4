/*
 * Immutable snapshot describing one chat's currently active group call.
 */
package app.call3

data class ActiveGroupCall(
    val callId: String,
    val video: Boolean,
    val participants: List<Int>,
    val startedAt: Long?,
    val recording: Boolean,
)
