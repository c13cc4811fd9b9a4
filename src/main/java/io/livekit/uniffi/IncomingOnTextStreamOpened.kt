/*
 * Handles the text-stream-opened callback from Rust. It resolves uniffiHandle through
 * IncomingDataStreamHandles.handleMap and runs TextStreamOpenedCall with the stream handle and
 * identity. A thrown Exception is caught and reported as code 2 with a UTF-8 message buffer.
 */
package io.livekit.uniffi

import charsets.Utf8Charsets
import datatracktypes.UniffiInternalException
import errors.ErrorFormatter
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object `uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened` : UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 {
    
    @Throws(UniffiInternalException::class)
    override fun callback(`uniffiHandle`: Long,`streamHandle`: Long,`identity`: RustBuffer.ByValue,uniffiOutReturn: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus, ) :Unit
     {
        // The lookup is outside the try, so errors from it propagate instead of setting the
        // status.
        val uniffiObj = IncomingDataStreamHandles.handleMap.getHandle(uniffiHandle)
        val makeCall = TextStreamOpenedCall(uniffiObj, streamHandle, identity)
        try {
            makeCall.invoke()
            return
        
        } catch (e: kotlin.Exception) {
            // An exception from ErrorFormatter yields an empty message rather than leaving the
            // status unset; RustBuffer.alloc uses the exact byte count of that message.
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
