/*
 * Gives the native side a new handle for a registered delegate, cloned in the handle map the other
 * delegate callbacks use.
 */
package io.livekit.uniffi

import datatracktypes.UniffiInternalException

internal object `uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone` : UniffiCallbackInterfaceClone {
    
    @Throws(UniffiInternalException::class)
    override fun callback(`handle`: Long, ) :Long
     {
    // Clone the handle
    val uniffiHandleNew = IncomingDataStreamHandles.handleMap.cloneHandle(handle)
    // Pass it across the FFI
    return uniffiHandleNew
    }
    
}
