/*
 * Carries one batch of captured audio samples to a CallRecorder, tagged with its timestamp and
 * with whether it is local audio.
 */
package app.call3;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public final class AudioSamplesRunnable implements Runnable {
    public final CallRecorder recorder;
    public final JavaAudioDeviceModule.AudioSamples samples;
    public final long timestamp;
    public final boolean isLocal;

    public AudioSamplesRunnable(CallRecorder callRecorder, JavaAudioDeviceModule.AudioSamples audioSamples, long j, boolean z) {
        this.recorder = callRecorder;
        this.samples = audioSamples;
        this.timestamp = j;
        this.isLocal = z;
    }

    @Override
    public final void run() {
        CallRecorder callRecorder = this.recorder;
        // The stopped flag is read when the task runs, not when it was posted, so batches still
        // queued after a stop are dropped.
        if (callRecorder.stopped) {
            return;
        }
        try {
            callRecorder.processSamples(this.samples, this.timestamp, this.isLocal);
        } catch (Throwable error) {
            callRecorder.logError("process", error);
        }
    }
}
