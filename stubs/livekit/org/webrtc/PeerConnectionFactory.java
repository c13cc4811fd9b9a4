// Stand-in for WebRTC's PeerConnectionFactory (livekit.org.webrtc): makes stand-in peer connections, sources and tracks; loads no native library.
package livekit.org.webrtc;

import android.content.Context;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public class PeerConnectionFactory {
    private static volatile Context applicationContext;

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            /**
             * The flag is ignored in this stub, whereas WebRTC's option turns on its internal
             * tracer at initialization.
             */
            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static void initialize(InitializationOptions options) {
        applicationContext = options.applicationContext.getApplicationContext() != null
            ? options.applicationContext.getApplicationContext() : options.applicationContext;
    }

    public static class Builder {
        private DefaultVideoEncoderFactory videoEncoderFactory;
        private JavaAudioDeviceModule audioDeviceModule;

        private Builder() {
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        /**
         * The decoder factory is dropped here, while WebRTC's builder hands it to the native
         * factory for decoding received video.
         */
        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public Builder setAudioDeviceModule(JavaAudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            Context context = applicationContext;
            if (context == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            // Without an audio module of the caller's, WebRTC makes a default one.
            JavaAudioDeviceModule adm = audioDeviceModule != null ? audioDeviceModule
                : JavaAudioDeviceModule.builder(context).createAudioDeviceModule();
            return new PeerConnectionFactory(adm, videoEncoderFactory != null && videoEncoderFactory.enableH264HighProfile);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final JavaAudioDeviceModule audioDeviceModule;
    final boolean h264HighProfile;
    private volatile boolean disposed;

    private PeerConnectionFactory(JavaAudioDeviceModule audioDeviceModule, boolean h264HighProfile) {
        this.audioDeviceModule = audioDeviceModule;
        this.h264HighProfile = h264HighProfile;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkNotDisposed();
        return new PeerConnection(this, rtcConfig, observer);
    }

    /**
     * The constraints are ignored in this stub, whereas WebRTC applies them to the native audio
     * source.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        return new AudioTrack(id, audioDeviceModule);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkNotDisposed();
        return new VideoSource(isScreencast);
    }

    /**
     * The source is ignored, so the track is not tied to it, unlike WebRTC, which builds the track
     * on that source.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkNotDisposed();
        return new VideoTrack(id);
    }

    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
}
