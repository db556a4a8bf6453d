/*
 * Updates the CallFragment after a camera switch. On success it records which camera is active,
 * swaps the button icon, refreshes the local video view and reapplies the stored mic flag. On
 * failure it re-enables the switch button.
 */
package app.ui.call;

import com.bd.livevideochat.qualerio.R;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {

    public final CallFragment fragment;

    public CameraSwitchListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // This must be set before updateVideoView below, which reads cameraFront.
        fragment.cameraFront = isFrontCamera;
        if (isFrontCamera) {
            fragment.switchCameraButton.setImageResource(R.drawable.ic_camera_front);
        } else {
            fragment.switchCameraButton.setImageResource(R.drawable.ic_camera_rear);
        }
        // The local preview is whichever surface primaryIsLocal points at, so swapped layouts
        // still refresh the right view.
        fragment.updateVideoView(
                fragment.primaryIsLocal ? fragment.primaryView : fragment.secondaryView,
                fragment.cameraFront
        );
        fragment.applyMicState(fragment.micEnabled);
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
        fragment.switchCameraButton.setEnabled(true);
    }
}
