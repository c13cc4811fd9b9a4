/*
 * Serializable wrapper that decodes one group under the group key.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class GroupResponse(val group: Group)
