/*
 * Drops a handle's entry from IncomingDataStreamHandles.handleMap, the map the stream callbacks
 * resolve their objects through.
 */
package io.livekit.uniffi

import datatracktypes.UniffiInternalException

internal object `uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree` : UniffiCallbackInterfaceFree {
    
    @Throws(UniffiInternalException::class)
    override fun callback(`handle`: Long, ) :Unit
     {
    IncomingDataStreamHandles.handleMap.removeHandle(handle)
    }
    
}
