package io.livekit.uniffi

import datatracktypes.UniffiInternalException

internal object `uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone` : UniffiCallbackInterfaceClone {
    
    @Throws(UniffiInternalException::class)
    override fun callback(`handle`: Long, ) :Long
     {
    val handleMap = u_2.a
    // Clone the handle
    val uniffiHandleNew = handleMap.cloneHandle(handle)
    // Pass it across the FFI
    return uniffiHandleNew
    }
    
}
