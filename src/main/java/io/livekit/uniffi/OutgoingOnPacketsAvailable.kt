/*
 * Starts the outgoing data stream delegate's packets-available work as a background coroutine and
 * returns at once without waiting for it. Completion and failure are both reported through the
 * same future callback and callback data. The launched job is registered by handle, and Rust
 * receives a dropped-callback that carries that handle.
 */
package io.livekit.uniffi

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object `uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable`: UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 {
    @OptIn(DelicateCoroutinesApi::class)
    override fun callback(`uniffiHandle`: Long,`packets`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,`uniffiCallbackData`: Long,`uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,) {
        val job = OutgoingPacketsJob(OutgoingDataStreamHandles.handleMap.getHandle(`uniffiHandle`), `packets`, null)
        val callback = OutgoingCompleteCallback(`uniffiFutureCallback`, `uniffiCallbackData`)
        val fail = OutgoingFailCallback(`uniffiFutureCallback`, `uniffiCallbackData`)
        // Run the delegate call in the background and register the started job under a handle
        val launched = GlobalScope.launch(block = OutgoingPacketsTask(job, fail, callback, null))
        val handle = RustCallHelper.handleMap.insertHandle(launched)
        `uniffiOutDroppedCallback`.uniffiSetValue(UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl))
    }
}
