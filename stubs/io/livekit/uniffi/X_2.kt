// Stand-in for LiveKit's generated uniffi runtime (not served): makeCall lambda of onStreamClosed under its obfuscated name.
package io.livekit.uniffi

class X_2(
    private val delegate: IncomingDataStreamManagerDelegate,
    private val streamId: RustBuffer.ByValue,
    private val identity: RustBuffer.ByValue,
) : () -> Unit {
    override fun invoke() = delegate.onStreamClosed(
        StringConverter.a(streamId),
        StringConverter.a(identity),
    )
}
