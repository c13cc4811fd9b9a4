/*
 * Serializable status whose active field decodes as null when absent.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class GroupCallStatus(
    val active: ActiveGroupCallInfo? = null,
)
