/*
 * Removes an outgoing data stream delegate handle from its shared handle map.
 */
package io.livekit.uniffi

internal object `uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree`: UniffiCallbackInterfaceFree {
    override fun callback(`handle`: Long) {
        OutgoingDataStreamHandles.handleMap.removeHandle(`handle`)
    }
}
