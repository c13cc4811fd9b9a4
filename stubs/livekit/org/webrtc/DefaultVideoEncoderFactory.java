// Stand-in for WebRTC's DefaultVideoEncoderFactory (livekit.org.webrtc): names the video codecs an offer lists.
package livekit.org.webrtc;

public class DefaultVideoEncoderFactory {
    final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
