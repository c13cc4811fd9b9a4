// Stand-in for WebRTC's RendererCommon (livekit.org.webrtc): renderer scaling types and events.
package livekit.org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** Renderer callbacks; the stand-in renders no frames, so it reports none. */
    public interface RendererEvents {
    }
}
