/*
 * Hand-written serializer for GroupsResponse with a single optional groups element. Decoding reads
 * element indices until done, throws on any unknown index, and substitutes an empty list when
 * groups never appeared. Encoding leaves groups out when it equals an empty list, unless the
 * format asks for defaults. Element serializers come from the companion's childSerializers
 * extension, which queries GroupsResponse.serializer().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** GENERATED serializer for [GroupsResponse]. */
 object GroupsResponseSerializer : GeneratedSerializer<GroupsResponse> {
    override val descriptor: SerialDescriptor = run {
        // The element count of 1 must match the single addElement call below.
        val s = PluginGeneratedSerialDescriptor("com.selletor.app.data.GroupsResponse", this, 1)
        // Optional, so input without a groups key still decodes.
        s.addElement("groups", isOptional = true)
        s
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GroupsResponse.childSerializers[0])

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): GroupsResponse {
        val d = decoder.beginStructure(descriptor)
        val c = GroupsResponse.childSerializers
        var v0: List<Group>? = null
        // Presence is tracked apart from v0, because v0 also starts out null before any element is
        // read.
        var seen = false
        loop@ while (true) {
            when (val idx = d.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // v0 is passed as the previous value, so a repeated groups key can be merged
                    // by the format.
                    v0 = d.decodeSerializableElement(descriptor, 0, c[0] as KSerializer<List<Group>>, v0)
                    seen = true
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        d.endStructure(descriptor)
        // A missing "groups" element falls back to an empty list.
        return GroupsResponse(if (seen) v0 as List<Group> else emptyList())
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: GroupsResponse) {
        val e = encoder.beginStructure(descriptor)
        // Example: groups = [] is omitted unless shouldEncodeElementDefault returns true, and any
        // non-empty list is always written.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.groups != emptyList<Group>()) {
            e.encodeSerializableElement(descriptor, 0, GroupsResponse.childSerializers[0] as KSerializer<List<Group>>, value.groups)
        }
        e.endStructure(descriptor)
    }

    /**
     * GroupsResponse has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}

/** The plugin's child serializers of GroupsResponse, by element index (0: groups). */
internal val GroupsResponse.Companion.childSerializers: Array<KSerializer<*>>
    get() = (GroupsResponse.serializer() as GeneratedSerializer<*>).childSerializers()
