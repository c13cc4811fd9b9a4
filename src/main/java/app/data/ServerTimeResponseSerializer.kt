/*
 * Reads and writes ServerTimeResponse as a one-element structure holding the required Long
 * serverTime at index 0. serialize always writes that element; deserialize loops over the indices
 * the decoder yields until DECODE_DONE, then builds the response.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ServerTimeResponseSerializer : GeneratedSerializer<ServerTimeResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selletor.app.data.ServerTimeResponse", this, 1).also {
            it.addElement("serverTime", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer())

    override fun deserialize(decoder: Decoder): ServerTimeResponse = decoder.decodeStructure(descriptor) {
        // Null marks the element as not yet seen, since any Long, zero included, may be a real
        // value.
        var serverTime: Long? = null
        while (true) {
            // A repeated serverTime overwrites the previous one; any other index raises
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> serverTime = decodeLongElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        // Input without serverTime ends in MissingFieldException carrying the element name and
        // serial name.
        ServerTimeResponse(serverTime ?: throw MissingFieldException("serverTime", descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: ServerTimeResponse) {
        encoder.encodeStructure(descriptor) {
            // There is no default check here, because the element is required.
            encodeLongElement(descriptor, 0, value.serverTime)
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
