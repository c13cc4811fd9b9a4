// Stand-in for WebRTC's MediaSource (livekit.org.webrtc): base of audio and video sources.
package livekit.org.webrtc;

public class MediaSource {
    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    volatile State state = State.LIVE;
    volatile boolean disposed;

    public State state() {
        return state;
    }

    public void dispose() {
        disposed = true;
        state = State.ENDED;
    }
}
