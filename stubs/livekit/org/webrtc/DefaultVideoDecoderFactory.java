// Stand-in for WebRTC's DefaultVideoDecoderFactory (livekit.org.webrtc): the stand-in decodes nothing.
package livekit.org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
