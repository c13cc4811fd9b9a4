/*
 * Serializable wrapper whose single field carries a User object.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(val user: User)
