/*
 * Mirrors the native buffer struct for JNA and wraps the FFI calls that allocate and free it;
 * asByteBuffer views its first len bytes as big-endian.
 */
package io.livekit.uniffi

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * JNA lays fields out in this order, so it must match the native struct.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0L
    @JvmField var len: Long = 0L
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue
    class ByReference: RustBuffer(), Structure.ByReference

    /**
     * Copies only the fields, so both structs then point at the same native memory.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    // Helpers for allocating and freeing a rust buffer
    companion object {
        internal fun alloc(size: ULong): RustBuffer.ByValue {
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.ffi_livekit_uniffi_rustbuffer_alloc(size.toLong(), status)
            checkCallStatus(UnexpectedErrorLifter, status)
            if (buffer.data == null) {
               throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buffer
        }

        internal fun free(buf: RustBuffer.ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.ffi_livekit_uniffi_rustbuffer_free(buf, status)
            checkCallStatus(UnexpectedErrorLifter, status)
        }
    }

    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
