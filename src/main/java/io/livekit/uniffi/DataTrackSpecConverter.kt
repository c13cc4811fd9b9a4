/*
 * Reads and writes DataTrackSpec as its name in length-prefixed UTF-8, then an optional schema and
 * an optional frame encoding, each preceded by a one-byte flag where 0 means absent. This is the
 * same layout DataTrackInfoConverter uses after its sid and E2EE flag. allocationSize sizes a
 * buffer that write then fills.
 */
package io.livekit.uniffi

import charsets.Utf8Charsets
import datatracktypes.DataTrackSchema
import datatracktypes.DataTrackSpec
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import uniffi.livekit_datatrack.FfiConverterTypeDataTrackFrameEncoding
import uniffi.livekit_datatrack.FfiConverterTypeDataTrackSchemaEncoding

object DataTrackSpecConverter : FfiConverterRustBuffer<DataTrackSpec> {
    
    override fun a(value: RustBuffer.ByValue): DataTrackSpec {
        return FfiConverterHelper.lift(this, value)
    }
    override fun read(buffer: java.nio.ByteBuffer): DataTrackSpec {
        // Kotlin evaluates constructor arguments left to right, so the buffer is consumed as name,
        // then schema flag and schema, then frame flag and encoding.
        return DataTrackSpec(
            ByteArray(buffer.getInt()).let { bytes -> buffer.get(bytes); String(bytes, Utf8Charsets.utf8) },
            if (buffer.get() == 0.toByte()) null else DataTrackSchema(
            ByteArray(buffer.getInt()).let { bytes -> buffer.get(bytes); String(bytes, Utf8Charsets.utf8) },
            FfiConverterTypeDataTrackSchemaEncoding.read(buffer),
            ),
            if (buffer.get() != 0.toByte()) FfiConverterTypeDataTrackFrameEncoding.read(buffer) else null,
        )
    }
    /**
     * Example: name "abc" with a schema named "s" and no frame encoding gives 13 + (3 + 4 +
     * encoding size + 1) + 1, that is 22 plus the schema encoding size.
     */
    override fun allocationSize(value: DataTrackSpec): ULong {
        val schema = value.schema
        val frameEncoding = value.frameEncoding
        // Strings take up to three bytes per char plus a four-byte length prefix
        return value.name.length.toULong() * 3UL + 4UL +
            (if (schema == null) 1UL else schema.name.length.toULong() * 3UL + 4UL + FfiConverterTypeDataTrackSchemaEncoding.allocationSize(schema.encoding) + 1UL) +
            (if (frameEncoding != null) 1UL + FfiConverterTypeDataTrackFrameEncoding.allocationSize(frameEncoding) else 1UL)
    }

    override fun write(value: DataTrackSpec, buffer: java.nio.ByteBuffer) {
        val nameBytes = Utf8Charsets.utf8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value.name))
        }
        // The prefix counts encoded bytes, so read's getInt followed by a byte-array read takes
        // back exactly this name.
        buffer.putInt(nameBytes.limit())
        buffer.put(nameBytes)
        val schema = value.schema
        if (schema == null) {
            buffer.put(0.toByte())
        } else {
            buffer.put(1.toByte())
            val schemaNameBytes = Utf8Charsets.utf8.newEncoder().run {
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(schema.name))
            }
            buffer.putInt(schemaNameBytes.limit())
            buffer.put(schemaNameBytes)
            FfiConverterTypeDataTrackSchemaEncoding.write(schema.encoding, buffer)
        }
        val frameEncoding = value.frameEncoding
        // After the absent flag nothing more is written, which matches read skipping
        // FfiConverterTypeDataTrackFrameEncoding on a zero byte.
        if (frameEncoding == null) {
            buffer.put(0.toByte())
            return
        }
        buffer.put(1.toByte())
        FfiConverterTypeDataTrackFrameEncoding.write(frameEncoding, buffer)
    
    }
}
