package app.data

import kotlinx.serialization.KSerializer

/** PendingRecording's plugin-generated serializer under the name its Java companion reads. */
object PendingRecordingSerializer : KSerializer<PendingRecording> by PendingRecording.serializer()
