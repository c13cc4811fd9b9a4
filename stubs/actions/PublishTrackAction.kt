// Stand-in for LiveKit's generated uniffi runtime (not served): makeCall lambda of RemoteDataTrackManagerDelegate.onTrackPublished.
package actions

import io.livekit.uniffi.RemoteDataTrackManagerDelegate

/** kind picks the case of the merged lambda; case 1 is onTrackPublished. */
class PublishTrackAction(
    private val kind: Int,
    private val track: Long,
    private val delegate: RemoteDataTrackManagerDelegate,
) : () -> Unit {
    override fun invoke() = when (kind) {
        1 -> delegate.onTrackPublished(track)
        else -> throw IllegalArgumentException("no makeCall case $kind")
    }
}
