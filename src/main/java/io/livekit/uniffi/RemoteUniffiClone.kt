/*
 * Duplicates a remote data track delegate handle through its shared handle map.
 */
package io.livekit.uniffi

internal object `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone`: UniffiCallbackInterfaceClone {
    override fun callback(`handle`: Long): Long = RemoteDataTrackHandles.handleMap.cloneHandle(`handle`)
}
