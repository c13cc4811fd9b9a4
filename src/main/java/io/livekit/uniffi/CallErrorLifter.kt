package io.livekit.uniffi

// Lifts a DataTrackError from the error buffer of a failed call.
class CallErrorLifter : ValueLifter {
    override fun lift(errorBuf: RustBuffer.ByValue): Any {
        return FfiConverterHelper.lift(DataTrackErrorConverter, errorBuf)
    }
}
