// Stand-in for WebRTC's AudioTrack (livekit.org.webrtc): while enabled and sent on an open peer connection, its factory's audio module hands out samples.
package livekit.org.webrtc;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrack extends MediaStreamTrack {
    private final JavaAudioDeviceModule audioDeviceModule;
    private volatile PeerConnection sentOn;

    AudioTrack(String id, JavaAudioDeviceModule audioDeviceModule) {
        super(id, MediaType.MEDIA_TYPE_AUDIO);
        this.audioDeviceModule = audioDeviceModule;
    }

    /** Called when a peer connection starts sending this track (or stops: null). */
    void setSentOn(PeerConnection peerConnection) {
        sentOn = peerConnection;
        onEnabledChanged();
    }

    @Override
    void onEnabledChanged() {
        PeerConnection pc = sentOn;
        boolean recording = !isDisposed() && enabled() && pc != null && !pc.isClosed();
        audioDeviceModule.setRecordingSource(this, recording);
    }
}
