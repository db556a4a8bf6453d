/*
 * Runnable that makes a main video call activity's remote video view visible and adds the received
 * WebRTC video track to it as a sink, so the track's frames render in that view.
 */
package app.qualerio.handlers;

import android.view.View;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import org.webrtc.VideoTrack;

public class AddRemoteStreamTask implements Runnable {
    public final MainVideoCallActivity activity;
    public final VideoTrack videoTrack;

    public AddRemoteStreamTask(MainVideoCallActivity mainVideoCallActivity,VideoTrack videoTrack) {
        this.activity = mainVideoCallActivity;
        this.videoTrack = videoTrack;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failure can leave the view shown but
        // without frames.
        try {
            this.activity.remoteVideoView.setVisibility(View.VISIBLE);
            this.videoTrack.addSink(this.activity.remoteVideoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
