/*
 * Handles the stream-closed callback from Rust. It looks up the object for uniffiHandle in
 * IncomingDataStreamHandles.handleMap and runs StreamClosedCall with the stream id and identity
 * buffers. Any Exception becomes status code 2 with the formatted message in error_buf.
 */
package io.livekit.uniffi

import charsets.Utf8Charsets
import datatracktypes.UniffiInternalException
import errors.ErrorFormatter
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed` : UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 {
    
    @Throws(UniffiInternalException::class)
    override fun callback(`uniffiHandle`: Long,`streamId`: RustBuffer.ByValue,`identity`: RustBuffer.ByValue,uniffiOutReturn: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus, ) :Unit
     {
        // Runs outside the try, so a failing lookup is not caught below.
        val uniffiObj = IncomingDataStreamHandles.handleMap.getHandle(uniffiHandle)
        val makeCall = StreamClosedCall(uniffiObj, streamId, identity)
        try {
            makeCall.invoke()
            return
        
        } catch (e: kotlin.Exception) {
            // A formatter failure falls back to an empty message, so an error status is still set.
            // The buffer is allocated to the exact encoded length before the copy.
            val err = try { ErrorFormatter.format(e) } catch (e1: Throwable) { "" }
            uniffiCallStatus.code = 2.toByte()
            val errBytes = Utf8Charsets.utf8.newEncoder().run {
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(err))
            }
            val errorBuf = RustBuffer.alloc(errBytes.limit().toLong())
            errorBuf.asByteBuffer()!!.put(errBytes)
            uniffiCallStatus.error_buf = errorBuf
        }
    }
    
}
