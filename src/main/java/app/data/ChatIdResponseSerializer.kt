package app.data

import kotlinx.serialization.Serializable

/**
 * Decoded from JSON; chatId has no default, so it must be present.
 */
@Serializable
data class ChatIdResponse(val chatId: Int)
