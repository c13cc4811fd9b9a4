package io.livekit.uniffi

class ResultErrorLifter : ValueLifter {
    override fun lift(errorBuf: RustBuffer.ByValue): Any {
        // The cast throws ClassCastException unless the converter yields a ResultError.
        return FfiConverterHelper.lift(ResultErrorConverter, errorBuf) as DataTrackTypes.ResultError
    }
}
