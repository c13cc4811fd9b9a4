// Stand-in for WebRTC's DataChannel (livekit.org.webrtc): the stand-in opens none.
package livekit.org.webrtc;

public class DataChannel {
}
