package app.data

import kotlinx.serialization.KSerializer

/** CallConfig's plugin-generated serializer under the name its Java companion reads. */
object CallConfigSerializer : KSerializer<CallConfig> by CallConfig.serializer()
