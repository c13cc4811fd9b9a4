/*
 * Forwards a Rust signal request to the Kotlin local data track delegate found by handle, and
 * reports any Exception it throws back through the call status as an encoded message buffer.
 */
package io.livekit.uniffi

import api.CharsetEncodingHelper
import com.sun.jna.Pointer
import errors.ErrorFormatter
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest`: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 {
    override fun callback(`uniffiHandle`: Long,`request`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) : Unit {
        val makeCall = LocalSignalRequestCall(LocalDataTrackHandles.handleMap.getHandle(`uniffiHandle`),`request`)
        try {
            makeCall.invoke()
        } catch (e: Exception) {
            // Hand the exception text back to Rust through the call status
            val message = try { ErrorFormatter.format(e) } catch (ignored: Throwable) { "" }
            uniffiCallStatus.code = 2
            val encoded = CharsetEncodingHelper.encode(t2.a_2.a.newEncoder(), CodingErrorAction.REPORT, message, "run(...)")
            // The Rust buffer is sized to the encoded byte count, so a message that encodes to 12
            // bytes allocates 12 and put fills it exactly.
            val errorBuf = RustBuffer.alloc(encoded.limit().toLong())
            errorBuf.asByteBuffer()!!.put(encoded)
            uniffiCallStatus.error_buf = errorBuf
        }
    }
}
