package app.data

import kotlinx.serialization.KSerializer

/** Me's plugin-generated serializer under the name its Java companion reads. */
object MeSerializer : KSerializer<Me> by Me.serializer()
