/*
 * Packs the no-argument actions of a CallManager into one class, with index choosing what invoke
 * does. Kind 0 builds the WebRTC peer connection factory, kinds 1, 2 and the default toggle
 * speaker, camera facing and microphone, and kinds 3 and 4 hang up and accept. Each toggle first
 * acts on the device or track, then writes the new flag into the call state flow.
 */
package app.call3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import livekit.org.webrtc.CameraVideoCapturer;
import livekit.org.webrtc.DefaultVideoDecoderFactory;
import livekit.org.webrtc.DefaultVideoEncoderFactory;
import livekit.org.webrtc.MediaStreamTrack;
import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public final class RtcTask implements Function0 {
    public final int index;
    public final CallManager manager;

    public RtcTask(CallManager callManager, int i) {
        this.index = i;
        this.manager = callManager;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CallManager this$0 = this.manager;
        switch (i) {
            case 0:
                // The static initialize call must come before builder, since WebRTC cannot create
                // a factory on an uninitialized library.
                PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this$0.context).createInitializationOptions());
                // Encoder and decoder share the manager's EGL context, and the two true flags
                // enable the Intel VP8 encoder and H.264 High profile; the audio module turns on
                // hardware echo cancellation and noise suppression and hands captured samples to a
                // CallCallbacks.
                return PeerConnectionFactory.builder().setVideoEncoderFactory(new DefaultVideoEncoderFactory(this$0.getEglBase().getEglBaseContext(), true, true)).setVideoDecoderFactory(new DefaultVideoDecoderFactory(this$0.getEglBase().getEglBaseContext())).setAudioDeviceModule(JavaAudioDeviceModule.builder(this$0.context).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true).setSamplesReadyCallback(new CallCallbacks(0, this$0)).createAudioDeviceModule()).createPeerConnectionFactory();
            case 1:
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = this$0.getCallState();
                // The new speaker value is fixed from one read before the loop, so a retry writes
                // the same value even if another thread changed the flag meanwhile.
                boolean speakerOn = !((CallState) stateFlow.getValue()).getSpeakerOn();
                this$0.setSpeakerphone(speakerOn);
                Object value;
                do {
                    value = stateFlow.getValue();
                } while (!stateFlow.compareAndSet(value, CallState.copy$default((CallState) value, null, 0L, false, false, speakerOn, false, null, false, 30719)));
                return Unit.INSTANCE;
            case 2:
                CameraVideoCapturer cameraVideoCapturer = this$0.getCameraCapturer();
                if (cameraVideoCapturer != null) {
                    // The switch is requested without a completion handler, and the state below
                    // flips frontCamera even when no capturer exists.
                    cameraVideoCapturer.switchCamera(null);
                }
                kotlinx.coroutines.flow.MutableStateFlow stateFlow2;
                Object value2;
                do {
                    stateFlow2 = this$0.getCallState();
                    value2 = stateFlow2.getValue();
                } while (!stateFlow2.compareAndSet(value2, CallState.copy$default((CallState) value2, null, 0L, false, false, false, !((CallState) value2).getFrontCamera(), null, false, 28671)));
                return Unit.INSTANCE;
            case 3:
                this$0.hangUp();
                return Unit.INSTANCE;
            case 4:
                this$0.acceptCall();
                return Unit.INSTANCE;
            default:
                // Index 5 and every other index not handled above land here and toggle the
                // microphone.
                boolean micEnabled = !((CallState) this$0.getCallState().getValue()).getMicOn();
                MediaStreamTrack mediaStreamTrack = this$0.getLocalAudioTrack();
                if (mediaStreamTrack != null) {
                    mediaStreamTrack.setEnabled(micEnabled);
                }
                CallRecorder callRecorder = this$0.getRecorder();
                if (callRecorder != null) {
                    // The recorder gets the inverse, so it mutes when the mic is turned off.
                    callRecorder.setMuted(!micEnabled);
                }
                kotlinx.coroutines.flow.MutableStateFlow stateFlow3 = this$0.getCallState();
                Object value3;
                do {
                    value3 = stateFlow3.getValue();
                } while (!stateFlow3.compareAndSet(value3, CallState.copy$default((CallState) value3, null, 0L, micEnabled, false, false, false, null, false, 32255)));
                return Unit.INSTANCE;
        }
    }
}
