/*
 * Removes a remote data track delegate handle from its shared handle map.
 */
package io.livekit.uniffi

internal object `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree`: UniffiCallbackInterfaceFree {
    override fun callback(`handle`: Long) {
        RemoteDataTrackHandles.handleMap.removeHandle(`handle`)
    }
}
