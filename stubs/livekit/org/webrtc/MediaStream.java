// Stand-in for WebRTC's MediaStream (livekit.org.webrtc): the stream id a remote track belongs to.
package livekit.org.webrtc;

public class MediaStream {
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
