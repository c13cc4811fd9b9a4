package app.data

import kotlinx.serialization.KSerializer

/** GroupResponse's plugin-generated serializer under the name its Java companion reads. */
object GroupResponseSerializer : KSerializer<GroupResponse> by GroupResponse.serializer()
