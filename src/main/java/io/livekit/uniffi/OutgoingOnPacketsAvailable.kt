package io.livekit.uniffi

internal object `uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable`: UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 {
    /**
     * Returns before the delegate finishes. Success and failure both report through
     * uniffiFutureCallback, tagged with uniffiCallbackData.
     */
    override fun callback(`uniffiHandle`: Long,`packets`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,`uniffiCallbackData`: Long,`uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,) {
        val job = OutgoingPacketsJob(OutgoingDataStreamHandles.handleMap.getHandle(`uniffiHandle`), `packets`, null)
        val callback = OutgoingCompleteCallback(`uniffiFutureCallback`, `uniffiCallbackData`)
        val fail = OutgoingFailCallback(`uniffiFutureCallback`, `uniffiCallbackData`)
        // Run the delegate call in the background and register the started job under a handle
        val launched = w2.x_2.t(w2.T_2.d, null, OutgoingPacketsTask(job, fail, callback, null), 3)
        val handle = RustCallHelper.handleMap.pollRustFuture(launched)
        // Gives Rust the job handle so it can signal that it dropped the future before completion.
        `uniffiOutDroppedCallback`.uniffiSetValue(UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl))
    }
}
