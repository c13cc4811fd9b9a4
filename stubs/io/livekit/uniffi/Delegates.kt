// Stand-in for LiveKit's generated uniffi runtime (not served): the delegate interfaces Rust calls back, and the handle maps that hold them.
package io.livekit.uniffi

import handles.HandleMap

interface IncomingDataStreamManagerDelegate {
    fun onByteStreamOpened(streamHandle: Long, identity: String)

    fun onTextStreamOpened(streamHandle: Long, identity: String)

    fun onStreamClosed(streamId: String, identity: String)
}

interface LocalDataTrackManagerDelegate {
    fun onSignalRequest(request: ByteArray)

    fun onPacketsAvailable(packets: List<ByteArray>)
}

interface OutgoingDataStreamManagerDelegate {
    suspend fun onPacketsAvailable(packets: List<ByteArray>)
}

interface RemoteDataTrackManagerDelegate {
    fun onSignalRequest(request: ByteArray)

    fun onTrackPublished(track: Long)

    fun onTrackUnpublished(sid: String)
}

interface RemoteParticipantRegistryDelegate {
    fun remoteClientProtocol(identity: String): Int

    fun remoteCapabilities(identity: String): ByteArray

    fun remoteIdentities(): List<String>
}

object IncomingDataStreamHandles {
    @JvmField
    val handleMap = HandleMap<IncomingDataStreamManagerDelegate>(16)
}

object LocalDataTrackHandles {
    @JvmField
    val handleMap = HandleMap<LocalDataTrackManagerDelegate>(16)
}

object RemoteDataTrackHandles {
    @JvmField
    val handleMap = HandleMap<RemoteDataTrackManagerDelegate>(16)
}

object RemoteParticipantRegistryHandles {
    @JvmField
    val handleMap = HandleMap<RemoteParticipantRegistryDelegate>(16)
}

object OutgoingDataStreamHandles {
    @JvmField
    val handleMap = HandleMap<OutgoingDataStreamManagerDelegate>(16)
}

/** A RemoteDataTrackManager's sink goes to Rust through the remote delegate's handle map. */
object PacketSinkConverter {
    @JvmField
    val handleMap = RemoteDataTrackHandles.handleMap
}

/** A sink implemented in Rust; the library has no clone function for it, so it goes back under the handle it came with. */
abstract class PacketSinkImpl(private val handle: Long) : RemoteDataTrackManagerDelegate {
    fun cloneHandle(): Long = handle
}
