// Stand-in for LiveKit's generated uniffi runtime (not served): the data-track types the bindings name through DataTrackTypes.
package io.livekit.uniffi

object DataTrackTypes {
    typealias DataTrackError = datatracktypes.DataTrackError
    typealias DataTrackFrame = datatrack.DataTrackFrame
    typealias HandleCleanup = runtime.CleanupAction
    typealias UniffiInternalException = runtime.UniffiInternalException
    typealias PacketSink = RemoteDataTrackManagerDelegate

    /** What a RemoteDataTrackManager offers its owner. */
    interface RemoteDataTrackApi {
        fun handlePacketReceived(data: ByteArray)

        fun handleSfuJoinResponse(info: ByteArray)

        fun handleSfuParticipantUpdate(identities: ByteArray, info: String)

        fun handleSubscriberHandles(info: ByteArray)

        fun resendSubscriptionUpdates()
    }

    /** The error a call reports with ResultErrorLifter. */
    class ResultError(message: String) : Exception(message)
}
