// Stand-in for WebRTC's RtpSender (livekit.org.webrtc): the local track a transceiver sends.
package livekit.org.webrtc;

import java.util.List;

public class RtpSender {
    volatile MediaStreamTrack track;
    volatile List<String> streamIds;

    RtpSender(MediaStreamTrack track, List<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public List<String> getStreamIds() {
        return streamIds;
    }
}
