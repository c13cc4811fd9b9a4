/*
 * Reads and writes DataTrackInfo in a fixed field order with no tags. First come sid and name as
 * length-prefixed UTF-8, then a one-byte E2EE flag. Then come the schema and the frame encoding,
 * each behind a one-byte presence flag where 0 means absent. read, write and allocationSize must
 * all keep this order. Schema and frame encodings are handled by the generated converters in
 * uniffi.livekit_datatrack.
 */
package io.livekit.uniffi

import charsets.Utf8Charsets
import datatracktypes.DataTrackInfo
import datatracktypes.DataTrackSchema
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import uniffi.livekit_datatrack.FfiConverterTypeDataTrackFrameEncoding
import uniffi.livekit_datatrack.FfiConverterTypeDataTrackSchemaEncoding

object DataTrackInfoConverter : FfiConverterRustBuffer<DataTrackInfo> {
    
    override fun a(value: RustBuffer.ByValue): DataTrackInfo {
        return FfiConverterHelper.lift(this, value)
    }
    override fun read(buffer: java.nio.ByteBuffer): DataTrackInfo {
        // The assignments run top to bottom, so each one consumes its bytes in wire order;
        // reordering them would misread every later field.
        return DataTrackInfo().also {
            it.sid = ByteArray(buffer.getInt()).let { bytes -> buffer.get(bytes); String(bytes, Utf8Charsets.utf8) }
            it.name = ByteArray(buffer.getInt()).let { bytes -> buffer.get(bytes); String(bytes, Utf8Charsets.utf8) }
            it.usesE2ee = buffer.get() != 0.toByte()
            // A present schema is its name as length-prefixed UTF-8 followed by the schema
            // encoding.
            it.schema = if (buffer.get() == 0.toByte()) null else DataTrackSchema(
            ByteArray(buffer.getInt()).let { bytes -> buffer.get(bytes); String(bytes, Utf8Charsets.utf8) },
            FfiConverterTypeDataTrackSchemaEncoding.read(buffer),
            )
            it.frameEncoding = if (buffer.get() != 0.toByte()) FfiConverterTypeDataTrackFrameEncoding.read(buffer) else null
        }
    }
    /**
     * Returns an upper bound, not the exact size. Example: sid "ab", name "x", no schema and no
     * frame encoding gives 10 + 7 + 1 + 1 + 1 = 20 bytes.
     */
    override fun allocationSize(value: DataTrackInfo): ULong {
        val schema = value.schema
        val frameEncoding = value.frameEncoding
        // Strings take up to three bytes per char plus a four-byte length prefix
        return value.sid.length.toULong() * 3UL + 4UL +
            value.name.length.toULong() * 3UL + 4UL +
            1UL +
            (if (schema == null) 1UL else schema.name.length.toULong() * 3UL + 4UL + FfiConverterTypeDataTrackSchemaEncoding.allocationSize(schema.encoding) + 1UL) +
            (if (frameEncoding != null) 1UL + FfiConverterTypeDataTrackFrameEncoding.allocationSize(frameEncoding) else 1UL)
    }

    override fun write(value: DataTrackInfo, buffer: java.nio.ByteBuffer) {
        FfiConverterString.write(value.sid, buffer)
        FfiConverterString.write(value.name, buffer)
        buffer.put(if (value.usesE2ee) 1.toByte() else 0.toByte())
        val schema = value.schema
        if (schema == null) {
            buffer.put(0.toByte())
        } else {
            buffer.put(1.toByte())
            // The length prefix is the encoded byte count from limit(), not the char count. With
            // REPORT, a malformed name throws CharacterCodingException rather than being written.
            val nameBytes = Utf8Charsets.utf8.newEncoder().run {
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(schema.name))
            }
            buffer.putInt(nameBytes.limit())
            buffer.put(nameBytes)
            FfiConverterTypeDataTrackSchemaEncoding.write(schema.encoding, buffer)
        }
        val frameEncoding = value.frameEncoding
        if (frameEncoding == null) {
            buffer.put(0.toByte())
            return
        }
        buffer.put(1.toByte())
        FfiConverterTypeDataTrackFrameEncoding.write(frameEncoding, buffer)
    
    }
}
