package app.call3;

import Y1.Result;
import Y1.Unit;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;
import n2.ResultKt;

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
        // Buffers that arrive after the recorder stops are dropped without processing.
        if (callRecorder.stopped) {
            return;
        }
        Object result;
        // Every failure is caught and logged, so an exception from one buffer never escapes run on
        // the recorder's thread.
        try {
            // The timestamp and isLocal flag are captured when the runnable is created, not when
            // it runs.
            callRecorder.processSamples(this.samples, this.timestamp, this.isLocal);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            callRecorder.logError("process", error);
        }
    }
}
