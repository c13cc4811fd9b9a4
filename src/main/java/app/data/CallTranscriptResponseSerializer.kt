package app.data

import kotlinx.serialization.KSerializer

/** CallTranscriptResponse's plugin-generated serializer under the name its Java companion reads. */
object CallTranscriptResponseSerializer : KSerializer<CallTranscriptResponse> by CallTranscriptResponse.serializer()
