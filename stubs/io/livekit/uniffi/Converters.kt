// Stand-in for LiveKit's generated uniffi runtime (not served): the converters the data-track bindings lower and lift with.
package io.livekit.uniffi

import java.nio.ByteBuffer

/** A string: inside a record a four-byte length, then UTF-8 bytes; as a call's own argument or result, the bytes alone. */
object FfiConverterString : FfiConverterRustBuffer<String> {
    override fun a(value: RustBuffer.ByValue): String {
        try {
            val bytes = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(bytes)
            return String(bytes, Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    fun lower(value: String): RustBuffer.ByValue {
        val bytes = api.CharsetEncodingHelper.encode(Charsets.UTF_8.newEncoder(), java.nio.charset.CodingErrorAction.REPORT, value, "run(...)")
        val rbuf = RustBuffer.alloc(bytes.limit().toLong())
        rbuf.asByteBuffer()!!.put(bytes)
        return rbuf
    }

    override fun read(buffer: ByteBuffer): String =
        ByteArray(buffer.getInt()).let { buffer.get(it); String(it, Charsets.UTF_8) }

    override fun allocationSize(value: String): ULong = value.length.toULong() * 3UL + 4UL

    /** A four-byte length, then the UTF-8 bytes. */
    override fun write(value: String, buffer: ByteBuffer) {
        val bytes = Charsets.UTF_8.newEncoder().run {
            onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
            encode(java.nio.CharBuffer.wrap(value))
        }
        buffer.putInt(bytes.limit())
        buffer.put(bytes)
    }
}

/** Bytes: four-byte length, then the bytes. */
object ByteArrayConverter : FfiConverterRustBuffer<ByteArray> {
    override fun read(buffer: ByteBuffer): ByteArray = ByteArray(buffer.getInt()).also { buffer.get(it) }

    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        buffer.put(value)
    }
}

/** A sequence of packets: four-byte count, then each packet as bytes. */
object ListConverter : FfiConverterRustBuffer<List<ByteArray>> {
    override fun read(buffer: ByteBuffer): List<ByteArray> = List(buffer.getInt()) { ByteArrayConverter.read(buffer) }

    override fun allocationSize(value: List<ByteArray>): ULong =
        value.fold(4UL) { size, packet -> size + ByteArrayConverter.allocationSize(packet) }

    override fun write(value: List<ByteArray>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach { ByteArrayConverter.write(it, buffer) }
    }
}

/** A frame: payload bytes, then an optional u64 user timestamp (tag byte, eight bytes). */
object DataTrackFrameConverter : FfiConverterRustBuffer<DataTrackTypes.DataTrackFrame> {
    override fun read(buffer: ByteBuffer): DataTrackTypes.DataTrackFrame {
        val payload = ByteArrayConverter.read(buffer)
        val timestamp = if (buffer.get() == 0.toByte()) null else buffer.getLong().toULong()
        return DataTrackTypes.DataTrackFrame(payload, userTimestamp = timestamp)
    }

    override fun allocationSize(value: DataTrackTypes.DataTrackFrame): ULong =
        ByteArrayConverter.allocationSize(value.payload) + if (value.userTimestamp == null) 1UL else 9UL

    override fun write(value: DataTrackTypes.DataTrackFrame, buffer: ByteBuffer) {
        ByteArrayConverter.write(value.payload, buffer)
        val timestamp = value.userTimestamp
        if (timestamp == null) {
            buffer.put(0.toByte())
        } else {
            buffer.put(1.toByte())
            buffer.putLong(timestamp.toLong())
        }
    }
}

/** A decryption provider travels as its eight-byte handle. */
object DecryptionProviderConverter : FfiConverterRustBuffer<uniffi.livekit_datatrack.DecryptionProvider> {
    override fun read(buffer: ByteBuffer): uniffi.livekit_datatrack.DecryptionProvider =
        uniffi.livekit_datatrack.FfiConverterTypeDecryptionProvider.read(buffer)

    override fun allocationSize(value: uniffi.livekit_datatrack.DecryptionProvider): ULong = 8UL

    override fun write(value: uniffi.livekit_datatrack.DecryptionProvider, buffer: ByteBuffer) =
        uniffi.livekit_datatrack.FfiConverterTypeDecryptionProvider.write(value, buffer)
}

/** A result error: four-byte variant tag (1), then its message. */
object ResultErrorConverter : FfiConverterRustBuffer<DataTrackTypes.ResultError> {
    override fun read(buffer: ByteBuffer): DataTrackTypes.ResultError = when (buffer.getInt()) {
        1 -> DataTrackTypes.ResultError(FfiConverterString.read(buffer))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    override fun allocationSize(value: DataTrackTypes.ResultError): ULong = 4UL

    override fun write(value: DataTrackTypes.ResultError, buffer: ByteBuffer) {
        buffer.putInt(1)
    }
}
