// Stand-in for WebRTC's CameraVideoCapturer (livekit.org.webrtc): a camera capturer that can start, stop and switch cameras.
package livekit.org.webrtc;

import android.content.Context;

/**
 * Unlike WebRTC's interface, this one extends no VideoCapturer, so it lacks changeCaptureFormat
 * and isScreencast.
 */
public interface CameraVideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(String cameraName);

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}
