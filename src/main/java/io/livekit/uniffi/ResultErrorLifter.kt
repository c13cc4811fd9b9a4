/*
 * Lifts a call's error buffer through ResultErrorConverter for checkCallStatus to throw.
 */
package io.livekit.uniffi

class ResultErrorLifter : ValueLifter {
    override fun lift(errorBuf: RustBuffer.ByValue): Any {
        return FfiConverterHelper.lift(ResultErrorConverter, errorBuf)
    }
}
