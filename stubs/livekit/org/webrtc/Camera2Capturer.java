// Stand-in for WebRTC's Camera2Capturer (livekit.org.webrtc): opens no camera and captures no frames, but keeps WebRTC's states and errors.
package livekit.org.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import java.util.Arrays;
import java.util.List;

public class Camera2Capturer implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private final List<String> deviceNames = Arrays.asList(new Camera2Enumerator(null).getDeviceNames());
    private String cameraName;
    private Context applicationContext;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private boolean disposed;

    /**
     * Any camera name is accepted and the context is ignored; WebRTC's capturer rejects a name its
     * enumerator does not list.
     */
    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.applicationContext = applicationContext;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        checkNotDisposed();
        if (applicationContext == null) throw new RuntimeException("CameraCapturer must be initialized before calling startCapture.");
        if (capturing) return;
        if (eventsHandler != null) eventsHandler.onCameraOpening(cameraName);
        // Like a real camera open, it fails without the CAMERA permission.
        if (applicationContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (eventsHandler != null) eventsHandler.onCameraError("Camera access denied: no CAMERA permission");
            capturerObserver.onCapturerStarted(false);
            return;
        }
        // No camera opens and no frames follow. The start is reported at once here, where WebRTC
        // reports it from its camera thread after opening the camera.
        capturing = true;
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) return;
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) eventsHandler.onCameraClosed();
    }

    @Override
    public synchronized void dispose() {
        stopCapture();
        disposed = true;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String next = deviceNames.get((deviceNames.indexOf(cameraName) + 1) % deviceNames.size());
        switchCamera(switchEventsHandler, next);
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
        String error = null;
        if (!deviceNames.contains(cameraName)) error = "Attempted to switch to unknown camera device " + cameraName;
        else if (!capturing) error = "switchCamera: camera is not running.";
        if (error != null) {
            if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchError(error);
            return;
        }
        this.cameraName = cameraName;
        if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchDone(Camera2Enumerator.FRONT.equals(cameraName));
    }

    private void checkNotDisposed() {
        if (disposed) throw new RuntimeException("capturer is disposed.");
    }
}
