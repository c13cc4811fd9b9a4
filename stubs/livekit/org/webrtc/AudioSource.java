// Stand-in for WebRTC's AudioSource (livekit.org.webrtc): the microphone source of an audio track.
package livekit.org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
