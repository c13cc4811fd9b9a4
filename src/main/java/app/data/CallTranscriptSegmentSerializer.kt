package app.data

import kotlinx.serialization.KSerializer

/** CallTranscriptSegment's plugin-generated serializer under the name its Java companion reads. */
object CallTranscriptSegmentSerializer : KSerializer<CallTranscriptSegment> by CallTranscriptSegment.serializer()
