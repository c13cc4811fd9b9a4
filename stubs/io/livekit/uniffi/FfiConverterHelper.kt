// Stand-in for LiveKit's generated uniffi runtime (not served): lifting from and lowering into RustBuffers.
package io.livekit.uniffi

import java.nio.ByteBuffer

object FfiConverterHelper {
    /** liftFromRustBuffer: reads one value, insists the buffer is used up, and frees it. */
    @JvmStatic
    fun <T> lift(converter: FfiConverterRustBuffer<T>, value: RustBuffer.ByValue): T = liftFrom(value) { converter.read(it) }

    @JvmStatic
    fun lift(converter: FfiConverterType, value: RustBuffer.ByValue): Any? = liftFrom(value) { converter.read(it) }

    /** lowerIntoRustBuffer: allocates what the converter asks for and records the bytes written. */
    @JvmStatic
    fun <T> lower(converter: FfiConverterRustBuffer<T>, value: T): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(converter.allocationSize(value))
        val buffer = rbuf.asByteBuffer()!!
        converter.write(value, buffer)
        rbuf.len = buffer.position().toLong()
        rbuf.writeField("len")
        return rbuf
    }

    private inline fun <T> liftFrom(value: RustBuffer.ByValue, read: (ByteBuffer) -> T): T {
        val buffer = value.asByteBuffer()!!
        try {
            val item = read(buffer)
            if (buffer.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(value)
        }
    }
}
