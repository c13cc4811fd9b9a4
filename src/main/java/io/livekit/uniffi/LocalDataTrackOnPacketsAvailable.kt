/*
 * Bridges a Rust call into the Kotlin local data track delegate's packets-available method,
 * looking up the delegate by handle and turning any thrown Exception into a failed call status
 * carrying an encoded message.
 */
package io.livekit.uniffi

import api.CharsetEncodingHelper
import com.sun.jna.Pointer
import errors.ErrorFormatter
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable`: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 {
    override fun callback(`uniffiHandle`: Long,`packets`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) : Unit {
        val makeCall = LocalPacketsAvailableCall(LocalDataTrackHandles.handleMap.getHandle(`uniffiHandle`),`packets`)
        try {
            makeCall.invoke()
        } catch (e: Exception) {
            // Hand the exception text back to Rust through the call status
            val message = try { ErrorFormatter.format(e) } catch (ignored: Throwable) { "" }
            // Status code 2 is set before the message buffer is built, and only Exception is
            // caught, so an Error escapes this callback.
            uniffiCallStatus.code = 2
            val encoded = CharsetEncodingHelper.encode(t2.a_2.a.newEncoder(), CodingErrorAction.REPORT, message, "run(...)")
            val errorBuf = RustBuffer.alloc(encoded.limit().toLong())
            errorBuf.asByteBuffer()!!.put(encoded)
            uniffiCallStatus.error_buf = errorBuf
        }
    }
}
