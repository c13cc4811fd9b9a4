/*
 * Hand-written serializer for MeResponse as a structure with one element, "user", holding a Me.
 * Reading loops over element indexes until DECODE_DONE, and writing emits that single element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MeResponseSerializer : kotlinx.serialization.KSerializer<MeResponse> {
    override val descriptor = kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.selletor.app.data.MeResponse") {
        element("user", Me.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): MeResponse {
        val d = decoder.beginStructure(descriptor)
        var user: Me? = null
        // Any index other than 0 throws UnknownFieldException instead of being skipped.
        loop@ while (true) when (val index = d.decodeElementIndex(descriptor)) {
            kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
            0 -> user = d.decodeSerializableElement(descriptor, 0, Me.serializer(), user)
            else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
        d.endStructure(descriptor)
        // "user" is required: an empty object fails with MissingFieldException.
        return MeResponse(user ?: throw kotlinx.serialization.MissingFieldException(listOf("user"), descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: MeResponse) {
        val c = encoder.beginStructure(descriptor)
        c.encodeSerializableElement(descriptor, 0, Me.serializer(), value.user)
        c.endStructure(descriptor)
    }
}
