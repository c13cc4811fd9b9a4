package app.data

import kotlinx.serialization.KSerializer

/** MessageResponse's plugin-generated serializer under the name its Java companion reads. */
object MessageResponseSerializer : KSerializer<MessageResponse> by MessageResponse.serializer()
