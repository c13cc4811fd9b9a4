package app.data

import kotlinx.serialization.KSerializer

/** LoginResponse's plugin-generated serializer under the name its Java companion reads. */
object LoginResponseSerializer : KSerializer<LoginResponse> by LoginResponse.serializer()
