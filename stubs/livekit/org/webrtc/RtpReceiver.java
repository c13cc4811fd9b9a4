// Stand-in for WebRTC's RtpReceiver (livekit.org.webrtc): the remote track a transceiver receives.
package livekit.org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
