package app.data

import kotlinx.serialization.Serializable

/**
 * Decoded from JSON; chatId has no default, so it must be present.
 */
@Serializable
data class ChatIdResponse(val chatId: Int)

/** ChatIdResponse's plugin-generated serializer under the name its Java companion reads. */
object ChatIdResponseSerializer : kotlinx.serialization.KSerializer<ChatIdResponse> by ChatIdResponse.serializer() {
    @JvmField
    val Instance: kotlinx.serialization.KSerializer<ChatIdResponse> = this
}
