package app.data

import kotlinx.serialization.KSerializer

/** ErrorResponse's plugin-generated serializer under the name its Java companion reads. */
object ErrorResponseSerializer : KSerializer<ErrorResponse> by ErrorResponse.serializer()
