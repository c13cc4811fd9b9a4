/*
 * Tells the Kotlin remote data track delegate, found by handle, that a track was published, with
 * the track passed as a raw Long. An Exception from the delegate becomes a failed call status
 * holding an encoded message.
 */
package io.livekit.uniffi

import api.CharsetEncodingHelper
import com.sun.jna.Pointer
import errors.ErrorFormatter
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished`: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 {
    override fun callback(`uniffiHandle`: Long,`track`: Long,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) : Unit {
        // The lookup and call construction run before the try, so their exceptions are not
        // reported through the call status.
        val makeCall = TrackPublishedCall(`track`, RemoteDataTrackHandles.handleMap.getHandle(`uniffiHandle`))
        try {
            makeCall.invoke()
        } catch (e: Exception) {
            // Hand the exception text back to Rust through the call status
            val message = try { ErrorFormatter.format(e) } catch (ignored: Throwable) { "" }
            uniffiCallStatus.code = 2
            val encoded = CharsetEncodingHelper.encode(t2.a_2.a.newEncoder(), CodingErrorAction.REPORT, message, "run(...)")
            val errorBuf = RustBuffer.alloc(encoded.limit().toLong())
            errorBuf.asByteBuffer()!!.put(encoded)
            uniffiCallStatus.error_buf = errorBuf
        }
    }
}
