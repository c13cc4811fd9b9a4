// Stand-in for WebRTC's VideoSource (livekit.org.webrtc): a camera source that follows its capturer's start and stop.
package livekit.org.webrtc;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            state = success ? State.LIVE : State.ENDED;
        }

        @Override
        public void onCapturerStopped() {
            // When its capturer stops, WebRTC's source reports ENDED; this stub reports MUTED.
            state = State.MUTED;
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
        state = State.INITIALIZING;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public boolean isScreencast() {
        return isScreencast;
    }
}
