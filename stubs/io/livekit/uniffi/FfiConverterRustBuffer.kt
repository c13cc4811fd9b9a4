// Stand-in for LiveKit's generated uniffi runtime (not served): the FfiConverterRustBuffer<T> interface.
package io.livekit.uniffi

import java.nio.ByteBuffer

/** A converter whose values cross the FFI inside a RustBuffer; `a` is lift. */
interface FfiConverterRustBuffer<T> {
    fun a(value: RustBuffer.ByValue): T = FfiConverterHelper.lift(this, value)

    fun read(buffer: ByteBuffer): T

    fun allocationSize(value: T): ULong

    fun write(value: T, buffer: ByteBuffer)
}
