// Stand-in for WebRTC's MediaStreamTrack (livekit.org.webrtc): an audio or video track that can be enabled and disabled.
package livekit.org.webrtc;

public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    public enum MediaType {
        MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO;

        String kind() {
            return this == MEDIA_TYPE_AUDIO ? AUDIO_TRACK_KIND : VIDEO_TRACK_KIND;
        }
    }

    public enum State { LIVE, ENDED }

    private final String id;
    private final MediaType type;
    private volatile boolean enabled = true;
    private volatile boolean disposed;

    MediaStreamTrack(String id, MediaType type) {
        this.id = id;
        this.type = type;
    }

    public String id() {
        checkTrackExists();
        return id;
    }

    public String kind() {
        checkTrackExists();
        return type.kind();
    }

    MediaType mediaType() {
        return type;
    }

    public boolean enabled() {
        checkTrackExists();
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        checkTrackExists();
        enabled = enable;
        onEnabledChanged();
        // Always true here, where WebRTC returns what the native track reports.
        return true;
    }

    public State state() {
        checkTrackExists();
        // Always LIVE here, even for an ended track, where WebRTC reads the native state.
        return State.LIVE;
    }

    public void dispose() {
        checkTrackExists();
        disposed = true;
        onEnabledChanged();
    }

    boolean isDisposed() {
        return disposed;
    }

    void onEnabledChanged() {
    }

    private void checkTrackExists() {
        if (disposed) throw new IllegalStateException("MediaStreamTrack has been disposed.");
    }
}
