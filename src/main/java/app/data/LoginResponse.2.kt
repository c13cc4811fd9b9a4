package app.data

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either is missing.
 */
@Serializable
data class LoginResponse(
    val token: String,
    val user: Me,
)
