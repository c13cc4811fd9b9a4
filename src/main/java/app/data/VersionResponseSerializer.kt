package app.data

import kotlinx.serialization.KSerializer

/** VersionResponse's plugin-generated serializer under the name its Java companion reads. */
object VersionResponseSerializer : KSerializer<VersionResponse> by VersionResponse.serializer()
