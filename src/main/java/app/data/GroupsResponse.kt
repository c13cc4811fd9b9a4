/*
 * Serializable group list holder; an absent groups field decodes as empty.
 */
package app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selletor.app.data.GroupsResponse")
data class GroupsResponse(val groups: List<Group> = emptyList())
