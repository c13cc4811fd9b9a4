// Stand-in for LiveKit's generated uniffi runtime (not served): FfiConverterRustBuffer<T> under its obfuscated name.
package io.livekit.uniffi

import java.nio.ByteBuffer

/** A converter whose values cross the FFI inside a RustBuffer; `a` is lift. */
interface k_2<T> {
    fun a(value: RustBuffer.ByValue): T = j_2.b(this, value)

    fun read(buffer: ByteBuffer): T

    fun allocationSize(value: T): ULong

    fun write(value: T, buffer: ByteBuffer)
}
