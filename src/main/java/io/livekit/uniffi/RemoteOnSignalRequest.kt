/*
 * Forwards a Rust signal request to the Kotlin remote data track delegate found by handle. If the
 * delegate throws an Exception, the call status gets code 2 and an encoded error message instead.
 */
package io.livekit.uniffi

import api.CharsetEncodingHelper
import com.sun.jna.Pointer
import errors.ErrorFormatter
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest`: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 {
    override fun callback(`uniffiHandle`: Long,`request`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) : Unit {
        val makeCall = RemoteSignalRequestCall(RemoteDataTrackHandles.handleMap.getHandle(`uniffiHandle`),`request`)
        try {
            makeCall.invoke()
        } catch (e: Exception) {
            // Hand the exception text back to Rust through the call status
            val message = try { ErrorFormatter.format(e) } catch (ignored: Throwable) { "" }
            uniffiCallStatus.code = 2
            // REPORT asks the encoder to flag malformed or unmappable characters rather than
            // silently substitute replacements.
            val encoded = CharsetEncodingHelper.encode(t2.a_2.a.newEncoder(), CodingErrorAction.REPORT, message, "run(...)")
            val errorBuf = RustBuffer.alloc(encoded.limit().toLong())
            errorBuf.asByteBuffer()!!.put(encoded)
            uniffiCallStatus.error_buf = errorBuf
        }
    }
}
