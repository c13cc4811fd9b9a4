// Stand-in for LiveKit's generated uniffi runtime (not served): makeCall lambda of onByteStreamOpened under its obfuscated name.
package io.livekit.uniffi

class W_2(
    private val delegate: IncomingDataStreamManagerDelegate,
    private val streamHandle: Long,
    private val identity: RustBuffer.ByValue,
) : () -> Unit {
    override fun invoke() = delegate.onByteStreamOpened(streamHandle, StringConverter.a(identity))
}
