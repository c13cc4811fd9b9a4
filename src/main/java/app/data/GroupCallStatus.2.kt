package app.data

import kotlinx.serialization.Serializable

/** Status of a group call; [active] is null when no call is running. */
@Serializable
data class GroupCallStatus(val active: ActiveGroupCallInfo? = null)
