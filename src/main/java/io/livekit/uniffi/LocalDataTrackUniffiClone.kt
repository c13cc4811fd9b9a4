/*
 * Duplicates a local data track delegate handle through the shared handle map.
 */
package io.livekit.uniffi

internal object `uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone`: UniffiCallbackInterfaceClone {
    override fun callback(`handle`: Long): Long = LocalDataTrackHandles.handleMap.cloneHandle(`handle`)
}
