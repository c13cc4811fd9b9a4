/*
 * Reads and writes ThemesResponse, whose only element is an optional "themes" list of ChatTheme.
 * The list serializer is not built here. childSerializers and both directions take slot 0 of the
 * serializers extension at the end, which asks ThemesResponse.serializer() for its child
 * serializers and casts them. An absent key decodes to an empty list, and an empty list is left
 * out on encode unless the format wants defaults, so the two directions agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ThemesResponseSerializer : GeneratedSerializer<ThemesResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selletor.app.data.ThemesResponse", this, 1).apply {
        addElement("themes", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(ThemesResponse.serializers[0])
    }

    override fun deserialize(decoder: Decoder): ThemesResponse {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var themes: List<ChatTheme>? = null

        var input = true
        var bits = 0
        while (input) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> input = false
                0 -> {
                    // The earlier value is passed back in, so a format may combine a repeated
                    // "themes" key with what was already read.
                    themes = composite.decodeSerializableElement(descriptor, 0, ThemesResponse.serializers[0], themes)
                    bits = bits or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        // A missing "themes" key becomes an empty list rather than null.
        return ThemesResponse(
            themes = themes ?: emptyList(),
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun serialize(encoder: Encoder, value: ThemesResponse) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)

        // The check uses list equality, so any empty list counts as the default. With themes = []
        // the output has no "themes" key, and reading that back yields [] again.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.themes != emptyList<ChatTheme>()) {
            composite.encodeSerializableElement(descriptor, 0, ThemesResponse.serializers[0], value.themes)
        }

        composite.endStructure(descriptor)
    }
}

/** The plugin's child serializers of ThemesResponse, by element index (0: themes). */
@Suppress("UNCHECKED_CAST")
internal val ThemesResponse.Companion.serializers: Array<KSerializer<List<ChatTheme>>>
    get() = (ThemesResponse.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<List<ChatTheme>>>
