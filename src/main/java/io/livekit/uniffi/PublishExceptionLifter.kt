/*
 * Copies the error buffer's fields into the datatrack package's buffer type, sharing the same data
 * pointer, and lifts a PublishException from it.
 */
package io.livekit.uniffi

import uniffi.livekit_datatrack.PublishException

object PublishExceptionLifter : ValueLifter {
    override fun lift(errorBuf: RustBuffer.ByValue): Any {
        val bridged = uniffi.livekit_datatrack.RustBuffer.ByValue()
        bridged.capacity = errorBuf.capacity
        bridged.len = errorBuf.len
        bridged.data = errorBuf.data
        return PublishException.ErrorHandler.lift(bridged)
    }
}
