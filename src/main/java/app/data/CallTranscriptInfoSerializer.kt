package app.data

import kotlinx.serialization.KSerializer

/** CallTranscriptInfo's plugin-generated serializer under the name its Java companion reads. */
object CallTranscriptInfoSerializer : KSerializer<CallTranscriptInfo> by CallTranscriptInfo.serializer()
