// Stand-in for WebRTC's VideoSink (livekit.org.webrtc): a renderer a video track draws into; the stand-in sends it no frames.
package livekit.org.webrtc;

public interface VideoSink {
}
