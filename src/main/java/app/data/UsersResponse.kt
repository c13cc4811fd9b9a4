package app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of GET /api/users: the contacts of the signed-in user. */
@Serializable
@SerialName("com.selletor.app.data.UsersResponse")
data class UsersResponse(val contacts: List<Contact> = emptyList())
