// Stand-in for WebRTC's CapturerObserver (livekit.org.webrtc): a capturer reports start and stop to its video source.
package livekit.org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
