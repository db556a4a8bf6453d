/*
 * Runnable that shows one remote participant's video track. The first track that reaches a surface
 * takes the primary view: its list item is removed, the remote container is sized and shown, and
 * remoteVideoReceived is set. Later tracks attach to their own list surface.
 */
package app.ui.call;

import android.view.View;
import android.view.ViewGroup;

import com.bd.livevideochat.qualerio.R;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import app.sdk.call.rtc.media.RtcVideoTrack;
import app.adapters.ParticipantsAdapter;

public class RemoteVideoTask implements Runnable {

    public final CallFragment fragment;
    public final Integer participantId;
    public final RtcVideoTrack videoTrack;

    public RemoteVideoTask(CallFragment fragment, Integer participantId, RtcVideoTrack videoTrack) {
        this.fragment = fragment;
        this.participantId = participantId;
        this.videoTrack = videoTrack;
    }

    @Override
    public void run() {
        ParticipantsAdapter.ParticipantHolder holder = fragment.findParticipantHolder(participantId);
        // With no holder or surface, nothing changes, including remoteVideoReceived.
        if (holder == null) return;

        QBRTCSurfaceView view = holder.surfaceView;
        if (view == null) return;

        view.setZOrderMediaOverlay(true);
        fragment.updateVideoView(view, false);

        if (fragment.remoteVideoReceived) {
            fragment.attachRemoteVideo(participantId, view, videoTrack, true);
        } else {
            // Flipped once, so only the first track that gets this far takes this branch.
            fragment.remoteVideoReceived = true;

            // The position is read from the holder before removal.
            fragment.adapter.removeItem(holder.getItemPosition());

            ViewGroup.LayoutParams params = fragment.remoteVideoContainer.getLayoutParams();
            // getDimension returns pixels as a float, and the cast truncates it.
            params.height =
                (int) fragment.getResources().getDimension(R.dimen._125sdp);
            fragment.remoteVideoContainer.setLayoutParams(params);
            fragment.remoteVideoContainer.setVisibility(View.VISIBLE);

            QBRTCSurfaceView mainView;
            // Both branches use primaryView. Only a nonzero id pins, so id 0 leaves
            // pinnedParticipantId alone and id 5 sets it to 5.
            if (participantId == 0) {
                mainView = fragment.primaryView;
            } else {
                mainView = fragment.primaryView;
                fragment.pinnedParticipantId = participantId;
            }
            fragment.attachRemoteVideo(participantId, mainView, videoTrack, true);
            fragment.updateVideoView(fragment.primaryView, false);
        }
    }
}
