/*
 * Serializable login result carrying a token and a user, both required when decoding.
 */
package app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selletor.app.data.LoginResponse")
data class LoginResponse(
    val token: String,
    val user: User,
)
