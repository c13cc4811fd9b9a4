/*
 * Reads and writes CallInfo through kotlinx.serialization as an eight-element structure, with
 * element names and indices fixed by the descriptor. deserialize takes elements in whatever order
 * the decoder yields them and fills locals that start at the defaults. serialize writes the same
 * indices back. Only id is required; when writing, every other element is left out if it equals
 * its default, unless the format asks for defaults. The file-level suppressions and opt-in let the
 * object use the library's internal serializer and descriptor types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object CallInfoSerializer : GeneratedSerializer<CallInfo> {
    /**
     * The indices 0 to 7 assigned here are the ones deserialize and serialize use; the second
     * argument marks an element optional, so only id must be present in input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selletor.app.data.CallInfo", this, 8).also {
            it.addElement("id", false)
            it.addElement("video", true)
            it.addElement("result", true)
            it.addElement("duration", true)
            it.addElement("recording", true)
            it.addElement("transcript", true)
            it.addElement("kind", true)
            it.addElement("participants", true)
        }

    /**
     * Child serializers per index, in descriptor order; result, duration and transcript are
     * wrapped as nullable to match their fields, and index 7 reuses the list serializer from
     * CallInfo.serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        String.serializer().nullable,
        Int.serializer().nullable,
        Boolean.serializer(),
        CallTranscriptInfo.serializer().nullable,
        String.serializer(),
        CallInfo.serializers[7],
    )

    override fun deserialize(decoder: Decoder): CallInfo = decoder.decodeStructure(descriptor) {
        // Locals begin at the same defaults serialize compares against, so an element missing from
        // the input keeps its default. id starts null so its absence can be detected, and a
        // repeated element simply overwrites the earlier value.
        var id: String? = null
        var video = false
        var result: String? = null
        var duration: Int? = null
        var recording = false
        var transcript: CallTranscriptInfo? = null
        var kind = "direct"
        var participants = emptyList<CallParticipant>()
        while (true) {
            // An index outside 0 to 7 raises UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> id = decodeStringElement(descriptor, 0)
                1 -> video = decodeBooleanElement(descriptor, 1)
                2 -> result = decodeNullableSerializableElement(descriptor, 2, String.serializer(), result)
                3 -> duration = decodeNullableSerializableElement(descriptor, 3, Int.serializer(), duration)
                4 -> recording = decodeBooleanElement(descriptor, 4)
                5 -> transcript = decodeNullableSerializableElement(descriptor, 5, CallTranscriptInfo.serializer(), transcript)
                6 -> kind = decodeStringElement(descriptor, 6)
                7 -> participants = decodeSerializableElement(descriptor, 7, CallInfo.serializers[7], participants)
                else -> throw UnknownFieldException(index)
            }
        }
        // For input lacking id this throws MissingFieldException naming id and the descriptor's
        // serial name.
        CallInfo(
            id = id ?: throw MissingFieldException("id", descriptor.serialName),
            video = video,
            result = result,
            duration = duration,
            recording = recording,
            transcript = transcript,
            kind = kind,
            participants = participants,
        )
    }

    override fun serialize(encoder: Encoder, value: CallInfo) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // Example: with video false and a format that does not encode defaults, index 1 is
            // skipped, and deserialize restores false.
            if (shouldEncodeElementDefault(descriptor, 1) || value.video) {
                encodeBooleanElement(descriptor, 1, value.video)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.result != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.result)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.duration != null) {
                encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.duration)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.recording) {
                encodeBooleanElement(descriptor, 4, value.recording)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.transcript != null) {
                encodeNullableSerializableElement(descriptor, 5, CallTranscriptInfo.serializer(), value.transcript)
            }
            // The "direct" literal must match the default at the start of deserialize, or a
            // skipped kind would decode to a different value.
            if (shouldEncodeElementDefault(descriptor, 6) || value.kind != "direct") {
                encodeStringElement(descriptor, 6, value.kind)
            }
            // Lists compare by content, so any empty participant list counts as the default and is
            // omitted.
            if (shouldEncodeElementDefault(descriptor, 7) || value.participants != emptyList<CallParticipant>()) {
                encodeSerializableElement(descriptor, 7, CallInfo.serializers[7], value.participants)
            }
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}

/** A call participant as the server lists it: the user's id. */
typealias CallParticipant = Int

/** The plugin's child serializers of CallInfo, by element index (7: participants). */
@Suppress("UNCHECKED_CAST")
internal val CallInfo.Companion.serializers: Array<KSerializer<List<CallParticipant>>>
    get() = (CallInfo.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<List<CallParticipant>>>
