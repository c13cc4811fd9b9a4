// Stand-in for WebRTC's EglBase (livekit.org.webrtc): a shared rendering context handle; the stand-in holds no EGL state.
package livekit.org.webrtc;

public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = () -> 0L;
            private volatile boolean released;

            @Override
            public Context getEglBaseContext() {
                if (released) throw new RuntimeException("This object has been released");
                return context;
            }

            @Override
            public void release() {
                released = true;
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
