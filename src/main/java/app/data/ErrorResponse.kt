/*
 * Serializable error body; a missing error field decodes to null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val error: String? = null,
)
