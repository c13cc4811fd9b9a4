package app.data

import kotlinx.serialization.KSerializer

/** SystemInfo's plugin-generated serializer under the name its Java companion reads. */
object SystemInfoSerializer : KSerializer<SystemInfo> by SystemInfo.serializer()
