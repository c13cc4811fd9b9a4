// Stand-in for LiveKit's generated uniffi runtime (not served): FfiConverterString under its obfuscated name.
package io.livekit.uniffi

import java.nio.ByteBuffer

object o_2 {
    /** write: a four-byte length, then the UTF-8 bytes. */
    fun c(value: String, buffer: ByteBuffer) {
        val bytes = api.CharsetEncodingHelper.encode(Charsets.UTF_8.newEncoder(), java.nio.charset.CodingErrorAction.REPORT, value, "run(...)")
        buffer.putInt(bytes.limit())
        buffer.put(bytes)
    }
}
