/*
 * Duplicates an outgoing data stream delegate handle through its shared handle map.
 */
package io.livekit.uniffi

internal object `uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone`: UniffiCallbackInterfaceClone {
    override fun callback(`handle`: Long): Long = OutgoingDataStreamHandles.handleMap.cloneHandle(`handle`)
}
