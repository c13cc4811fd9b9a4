// Stand-in for LiveKit's generated uniffi runtime (not served): the string lowering of its callbacks, encoder.run { onMalformedInput(action); encode(...) }.
package api

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction

object CharsetEncodingHelper {
    /** what names the expression for its null check; encode never gives null. */
    fun encode(encoder: CharsetEncoder, action: CodingErrorAction, value: String, @Suppress("UNUSED_PARAMETER") what: String): ByteBuffer {
        encoder.onMalformedInput(action)
        return encoder.encode(CharBuffer.wrap(value))
    }
}
