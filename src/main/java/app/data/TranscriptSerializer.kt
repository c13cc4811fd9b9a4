package app.data

import kotlinx.serialization.KSerializer

/** Transcript's plugin-generated serializer under the name its Java companion reads. */
object TranscriptSerializer : KSerializer<Transcript> by Transcript.serializer()
