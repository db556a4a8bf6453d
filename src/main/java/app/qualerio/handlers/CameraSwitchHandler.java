/*
 * Reacts to a finished camera switch in the main video call activity. The local preview is
 * mirrored for the front camera and not mirrored for the back camera, and switch errors are
 * ignored.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {

    public final MainVideoCallActivity activity;

    public CameraSwitchHandler(MainVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraSwitchError(final String errorDescription) {

    }

    @Override
    public void onCameraSwitchDone(final boolean isFrontCamera) {
        // For example, switching to the front camera sets mirror to true.
        if (isFrontCamera) {
            this.activity.localVideoView.setMirror(true);
        } else
            this.activity.localVideoView.setMirror(false);
    }

}
