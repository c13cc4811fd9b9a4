// Stand-in for WebRTC's VideoTrack (livekit.org.webrtc): keeps its sinks; the stand-in moves no frames.
package livekit.org.webrtc;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class VideoTrack extends MediaStreamTrack {
    /**
     * Sinks are matched by equals here, while WebRTC keys them by identity.
     */
    private final Set<VideoSink> sinks = Collections.synchronizedSet(new LinkedHashSet<>());

    VideoTrack(String id) {
        super(id, MediaType.MEDIA_TYPE_VIDEO);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
