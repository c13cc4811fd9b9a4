// Stand-in for WebRTC's JavaAudioDeviceModule (livekit.org.webrtc.audio): opens no microphone; while a local audio track is live it hands a 440 Hz tone to the samples callback every 10 ms.
package livekit.org.webrtc.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.util.Log;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class JavaAudioDeviceModule {
    private static final String TAG = "JavaAudioDeviceModule";
    private static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 1;
    private static final int BUFFERS_PER_SECOND = 100;
    private static final double TONE_HZ = 440.0;
    private static final double TONE_AMPLITUDE = 0.05 * Short.MAX_VALUE;

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public static class Builder {
        private final Context context;
        private SamplesReadyCallback samplesReadyCallback;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored in this stub, whereas WebRTC's builder uses the platform's hardware echo
         * canceler when one is available.
         */
        public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
            return this;
        }

        /**
         * Also ignored, whereas WebRTC's builder turns on the hardware noise suppressor if the
         * device has one.
         */
        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback samplesReadyCallback) {
            this.samplesReadyCallback = samplesReadyCallback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(context, samplesReadyCallback);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final SamplesReadyCallback samplesReadyCallback;
    private final Set<Object> recordingSources = Collections.newSetFromMap(new IdentityHashMap<>());
    private Thread audioThread;
    private boolean released;

    private JavaAudioDeviceModule(Context context, SamplesReadyCallback samplesReadyCallback) {
        this.context = context;
        this.samplesReadyCallback = samplesReadyCallback;
    }

    /**
     * Stand-in hook for what WebRTC's engine does natively: a live local audio track (a WebRTC
     * track on an open peer connection, or a LiveKit room's unmuted microphone) turns recording on.
     * Samples flow while at least one source is active.
     */
    public synchronized void setRecordingSource(Object source, boolean active) {
        if (active) recordingSources.add(source); else recordingSources.remove(source);
        boolean record = !released && !recordingSources.isEmpty();
        if (record && audioThread == null) {
            // Like AudioRecord, recording fails without the RECORD_AUDIO permission.
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "startRecording: RECORD_AUDIO permission is missing");
                return;
            }
            audioThread = new Thread(this::record, "AudioRecordJavaThread");
            audioThread.setDaemon(true);
            audioThread.start();
        } else if (!record && audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
    }

    /**
     * WebRTC's release frees the native module; this one stops the tone thread, and because
     * released stays set, no later source restarts it.
     */
    public synchronized void release() {
        released = true;
        recordingSources.clear();
        setRecordingSource(this, false);
    }

    private synchronized boolean isCurrent(Thread thread) {
        return audioThread == thread;
    }

    private void record() {
        Thread self = Thread.currentThread();
        int frames = SAMPLE_RATE / BUFFERS_PER_SECOND;
        long period = TimeUnit.SECONDS.toNanos(1) / BUFFERS_PER_SECOND;
        long next = System.nanoTime();
        long position = 0;
        while (isCurrent(self)) {
            byte[] data = new byte[frames * CHANNELS * 2];
            for (int i = 0; i < frames; i++, position++) {
                // Where WebRTC hands over microphone PCM, this fills each 10 ms buffer with 480
                // mono tone samples, 960 bytes, low byte first, and position carries the phase
                // from one buffer to the next.
                short value = (short) Math.round(TONE_AMPLITUDE * Math.sin(2 * Math.PI * TONE_HZ * position / SAMPLE_RATE));
                data[2 * i] = (byte) value;
                data[2 * i + 1] = (byte) (value >> 8);
            }
            if (samplesReadyCallback != null) {
                samplesReadyCallback.onWebRtcAudioRecordSamplesReady(
                    new AudioSamples(AudioFormat.ENCODING_PCM_16BIT, CHANNELS, SAMPLE_RATE, data));
            }
            next += period;
            long wait = next - System.nanoTime();
            // After a long stall the clock restarts rather than bursting to catch up.
            if (wait < -10 * period) next = System.nanoTime();
            if (wait > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
