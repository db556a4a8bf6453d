/*
 * Camera events handler for a call activity in which only a camera freeze has an effect, and that
 * effect is restarting the call. Errors, disconnects, opening, the first frame and closing are
 * ignored.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import org.webrtc.CameraVideoCapturer;

public class CallCameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler {

    public final CallActivity activity;

    public CallCameraEventsHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraError(final String errorDescription) {

    }

    @Override
    public void onCameraDisconnected() {
    }

    @Override
    public void onCameraFreezed(final String errorDescription) {
        // Restarting the call is the one reaction to a frozen capturer.
        this.activity.restartCall();
    }

    @Override
    public void onCameraOpening(final String cameraName) {
    }

    @Override
    public void onFirstFrameAvailable() {
    }

    @Override
    public void onCameraClosed() {
    }

}
