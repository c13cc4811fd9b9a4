package io.livekit.uniffi

// Lifts a list out of a RustBuffer.
val listLifter: (RustBuffer.ByValue) -> List<*> = {
    FfiConverterHelper.lift(ListConverter, it)
}
