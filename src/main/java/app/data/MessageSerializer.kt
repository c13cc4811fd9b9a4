package app.data

import kotlinx.serialization.KSerializer

/** Message's plugin-generated serializer under the name its Java companion reads. */
object MessageSerializer : KSerializer<Message> by Message.serializer()
