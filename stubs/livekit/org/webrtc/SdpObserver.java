// Stand-in for WebRTC's SdpObserver (livekit.org.webrtc): results of creating and setting descriptions.
package livekit.org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
