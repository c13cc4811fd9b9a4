/*
 * Frees the error buffer unread and returns a fixed internal exception for checkCallStatus to
 * throw.
 */
package io.livekit.uniffi

// Callback for unexpected errors.
object UnexpectedErrorLifter : ValueLifter {
    override fun lift(errorBuf: RustBuffer.ByValue): Any {
        RustBuffer.free(errorBuf)
        return DataTrackTypes.UniffiInternalException("Unexpected CALL_ERROR")
    }
}
