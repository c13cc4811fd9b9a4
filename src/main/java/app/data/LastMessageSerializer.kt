package app.data

import kotlinx.serialization.KSerializer

/** LastMessage's plugin-generated serializer under the name its Java companion reads. */
object LastMessageSerializer : KSerializer<LastMessage> by LastMessage.serializer()
