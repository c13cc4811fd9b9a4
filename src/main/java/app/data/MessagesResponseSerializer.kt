package app.data

import kotlinx.serialization.KSerializer

/** MessagesResponse's plugin-generated serializer under the name its Java companion reads. */
object MessagesResponseSerializer : KSerializer<MessagesResponse> by MessagesResponse.serializer()
