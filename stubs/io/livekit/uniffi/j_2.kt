// Stand-in for LiveKit's generated uniffi runtime (not served): FfiConverterRustBuffer.DefaultImpls under its obfuscated name.
package io.livekit.uniffi

object j_2 {
    /** liftFromRustBuffer: reads the value and frees the buffer. */
    fun <T> b(converter: k_2<T>, value: RustBuffer.ByValue): T = FfiConverterHelper.lift(converter, value)
}
