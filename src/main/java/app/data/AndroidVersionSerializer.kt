/*
 * Reads and writes AndroidVersion as a six-element structure. deserialize asks decodeElementIndex
 * for element indexes until it returns -1, keeps each value in a local and sets one bit per index
 * read; afterwards it demands bits 0 and 1 and fills defaults for the rest. serialize always
 * writes versionCode and versionName and writes the other four only when they differ from those
 * same defaults or the format asks for defaults. Descriptor order is the shared key: element
 * indexes, bit positions and childSerializers slots all follow it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AndroidVersionSerializer : GeneratedSerializer<AndroidVersion> {
    /**
     * The indexes 0 to 5 given by this order are hard-coded in both methods and in the bitmask, so
     * reordering or inserting an element shifts every one of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selletor.app.data.AndroidVersion", this, 6).apply {
        addElement("versionCode", isOptional = false)
        addElement("versionName", isOptional = false)
        addElement("sha256", isOptional = true)
        addElement("size", isOptional = true)
        addElement("url", isOptional = true)
        addElement("minVersionCode", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer(), String.serializer(), String.serializer().nullable, Long.serializer(), String.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): AndroidVersion {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var code = 0
        var name: String? = null
        var sha: String? = null
        var size = 0L
        var url: String? = null
        var min = 0

        var input = true
        // Bit n is set once element n has been read, so a repeated key only sets the same bit
        // again.
        var bits = 0
        while (input) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> input = false
                0 -> {
                    code = composite.decodeIntElement(descriptor, 0)
                    bits = bits or 0x1
                }
                1 -> {
                    name = composite.decodeStringElement(descriptor, 1)
                    bits = bits or 0x2
                }
                2 -> {
                    // Bit 0x4 is set even when the input holds an explicit null, since null is a
                    // valid value here.
                    sha = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), sha)
                    bits = bits or 0x4
                }
                3 -> {
                    size = composite.decodeLongElement(descriptor, 3)
                    bits = bits or 0x8
                }
                4 -> {
                    url = composite.decodeStringElement(descriptor, 4)
                    bits = bits or 0x10
                }
                5 -> {
                    min = composite.decodeIntElement(descriptor, 5)
                    bits = bits or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        // versionCode and versionName are required
        if ((bits and 0x3) != 0x3) {
            // Only versionCode and url present gives bits 0x1 or 0x10 = 0x11; 0x11 and 0x3 = 0x1,
            // not 0x3, so decoding fails here, naming the fields from the descriptor.
            throwMissingFieldException(bits, 0x3, descriptor)
        }

        // Bit 0x2 is set only after name is assigned, so name is non-null here. The defaults for
        // absent elements must match the values serialize compares against, or a value omitted on
        // write would come back changed on read.
        return AndroidVersion(
            versionCode = code,
            versionName = name!!,
            sha256 = sha,
            size = size,
            url = url ?: "/download/sp-messenger.apk",
            minVersionCode = min,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun serialize(encoder: Encoder, value: AndroidVersion) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)

        composite.encodeIntElement(descriptor, 0, value.versionCode)
        composite.encodeStringElement(descriptor, 1, value.versionName)

        // Defaults are skipped unless the encoder asks for them, so an output with only
        // versionCode and versionName reads back to an equal value.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.sha256 != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.sha256)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.size != 0L) {
            composite.encodeLongElement(descriptor, 3, value.size)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.url != "/download/sp-messenger.apk") {
            composite.encodeStringElement(descriptor, 4, value.url)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.minVersionCode != 0) {
            composite.encodeIntElement(descriptor, 5, value.minVersionCode)
        }

        composite.endStructure(descriptor)
    }
}
