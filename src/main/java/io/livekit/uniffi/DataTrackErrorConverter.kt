/*
 * Converts DataTrackError to and from its RustBuffer byte layout. On reading, a four-byte code
 * from 1 to 4 picks the subclass, and a four-byte length followed by that many UTF-8 bytes gives
 * its message. Writing emits only the code.
 */
package io.livekit.uniffi

import charsets.Utf8Charsets
import datatracktypes.DataTrackError
import datatracktypes.InternalError
import datatracktypes.InvalidInputError
import datatracktypes.NotConnectedError
import datatracktypes.TimeoutError

object DataTrackErrorConverter : FfiConverterRustBuffer<DataTrackError> {
    
    /**
     * Delegates to FfiConverterHelper.lift, passing this converter.
     */
    override fun a(value: RustBuffer.ByValue): DataTrackError {
        return FfiConverterHelper.lift(this, value)
    }
    override fun read(buffer: java.nio.ByteBuffer) : DataTrackError {
        // Example: code 3, then length 2, then the bytes "hi" yields TimeoutError("hi"). Any other
        // code throws RuntimeException.
        return when(val errorCode = buffer.getInt()) {
            1 -> InvalidInputError(ByteArray(buffer.getInt()).let { buffer.get(it); String(it, Utf8Charsets.utf8) })
            2 -> NotConnectedError(ByteArray(buffer.getInt()).let { buffer.get(it); String(it, Utf8Charsets.utf8) })
            3 -> TimeoutError(ByteArray(buffer.getInt()).let { buffer.get(it); String(it, Utf8Charsets.utf8) })
            4 -> InternalError(ByteArray(buffer.getInt()).let { buffer.get(it); String(it, Utf8Charsets.utf8) })
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }
    /**
     * Four bytes, which is the size of the single code that write puts.
     */
    override fun allocationSize(value: DataTrackError)
        = 4UL

    override fun write(value: DataTrackError, buffer: java.nio.ByteBuffer) = when(value) {
        is InvalidInputError -> {
            buffer.putInt(1)
        }
        is NotConnectedError -> {
            buffer.putInt(2)
        }
        is TimeoutError -> {
            buffer.putInt(3)
        }
        is InternalError -> {
            buffer.putInt(4)
        }
    }.let { Unit }
}
