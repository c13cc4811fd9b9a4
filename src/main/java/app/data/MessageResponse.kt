/*
 * Wraps one Message in a serializable object under the field message.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(val message: Message)
