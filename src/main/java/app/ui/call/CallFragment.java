/*
 * Shows a QuickBlox WebRTC call with a large primary view, a small secondary view for this
 * device's camera track, and one ParticipantsAdapter row per peer. onViewCreated takes the hosting
 * CallActivity as both its CallController and the source of the session. It sets up every surface
 * with the single EGL context from PeerFactoryManager and wires each control to its listener
 * class. It also registers for call-state and video-track callbacks; onDestroyView removes those
 * registrations and releases the two main views. Remote tracks and user lists are posted to
 * handler rather than applied inside the callback. The tracks are also cached in fields, so a
 * recreated view can attach them again.
 */
package app.ui.call;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.activities.CallActivity;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import org.webrtc.EglBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapters.ParticipantsAdapter;
import app.call2.BaseSession;
import app.call2.PeerFactoryManager;
import app.call2.RtcSession;
import app.sdk.call.rtc.callbacks.VideoTrackCallbacks;
import app.sdk.call.rtc.media.RtcVideoTrack;
import d.c.a.a.i.ChatBinding;

/**
 * The video of a QuickBlox call: the first other user full size, this user's camera in a small view, further users in
 * rows, and the microphone, speaker, camera switch and hang-up controls.
 */
public class CallFragment extends BaseCallFragment implements CallActivity.CallStateListener, VideoTrackCallbacks {

    public enum MuteState { NONE, DISABLED_FROM_USER }

    public final String tag = "CallFragment";
    public CallController callController;
    public RtcSession session;
    public QBRTCSurfaceView primaryView, secondaryView;
    public boolean primaryIsLocal;
    public View remoteVideoContainer;
    public ParticipantsAdapter adapter;
    public ImageButton switchCameraButton;
    public CompoundButton micToggle, speakerToggle;
    public View hangUpButton;
    /**
     * The mic starts enabled and the speaker off; onViewCreated copies these flags into the
     * toggles' initial states.
     */
    public boolean cameraFront = true, micEnabled = true, speakerOn, remoteVideoReceived, skipNameUpdates;
    public MuteState muteState = MuteState.NONE;
    public Integer pinnedParticipantId;
    public RtcVideoTrack localTrack;
    /**
     * Maps a user id to that user's remote track, filled by attachRemoteVideo when remote is true.
     * The map outlives the view and is replayed in onViewCreated.
     */
    public final Map<Integer, RtcVideoTrack> remoteTracks = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must implement CallController and be a CallActivity whose callSession is set,
        // or these casts and the later session calls fail.
        callController = (CallController) getActivity();
        session = ((CallActivity) getActivity()).callSession;
        // Every renderer in this fragment, including the participant rows, shares this one EGL
        // context.
        EglBase.Context eglContext = PeerFactoryManager.getInstance(getActivity()).eglBase.getEglBaseContext();
        primaryView = view.findViewById(R.id.primary_video);
        secondaryView = view.findViewById(R.id.local_video);
        primaryView.init(eglContext, null);
        secondaryView.init(eglContext, null);
        remoteVideoContainer = view.findViewById(R.id.remote_video_container);
        adapter = new ParticipantsAdapter((ViewGroup) remoteVideoContainer, eglContext);
        switchCameraButton = view.findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(v -> callController.switchCamera(new CameraSwitchListener(this)));
        micToggle = view.findViewById(R.id.toggle_mic);
        micToggle.setChecked(micEnabled);
        micToggle.setOnCheckedChangeListener(new MicToggleListener(this));
        speakerToggle = view.findViewById(R.id.toggle_speaker);
        speakerToggle.setChecked(speakerOn);
        speakerToggle.setOnCheckedChangeListener(new SpeakerToggleListener(this));
        hangUpButton = view.findViewById(R.id.hang_up);
        hangUpButton.setOnClickListener(new HangUpClickListener(this));
        // Publishes the hang-up button through the application object; onDestroyView sets it back
        // to null.
        ChatBinding binding = new ChatBinding();
        binding.endCallButton = hangUpButton;
        MainApplication.instance.chatBinding = binding;

        callController.addCallStateListener(this);
        session.videoTrackCallbacks.add(this);
        remoteVideoReceived = false;
        // Adds one row per peer connection already in the session. createParticipantView skips any
        // id that already has a row.
        for (Integer userId : session.peerConnections.keySet()) {
            createParticipantView(userId);
        }
        // Replays tracks cached before the view was last destroyed. Each one is posted, so it is
        // bound after this method returns.
        for (Map.Entry<Integer, RtcVideoTrack> entry : remoteTracks.entrySet()) {
            handler.post(new ParticipantUpdateTask(this, entry));
        }
        // User id 0 with remote false puts the local track in the small view, mirrored to match
        // the camera's facing, and keeps it out of remoteTracks.
        if (localTrack != null) {
            attachRemoteVideo(0, secondaryView, localTrack, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are released, so no later callback reaches a released
        // surface.
        callController.removeCallStateListener(this);
        session.videoTrackCallbacks.remove(this);
        MainApplication.instance.chatBinding = null;
        primaryView.release();
        secondaryView.release();
        super.onDestroyView();
    }

    /** Turns this user's microphone on or off. */
    public void applyMicState(boolean on) {
        // The controller takes a muted flag, so it gets the inverse of on.
        callController.setMicrophoneMuted(!on);
    }

    /** Enables or disables the call's controls. */
    public void setControlsEnabled(boolean enabled) {
        micToggle.setEnabled(enabled);
        speakerToggle.setEnabled(enabled);
        switchCameraButton.setEnabled(enabled);
    }

    /**
     * For the local view, mirror is cameraFront, so the front camera shows as a mirror image.
     */
    public void updateVideoView(QBRTCSurfaceView view, boolean mirror) {
        view.setMirror(mirror);
        view.requestLayout();
    }

    public void createParticipantView(Integer userId) {
        // Duplicate ids are ignored, so both the session's peer list and later callbacks can call
        // this safely for the same user.
        if (findParticipantHolder(userId) == null) {
            adapter.add(userId);
        }
    }

    public void bindParticipant(RtcVideoTrack track, Integer userId) {
        // Runs the task at once on the caller's thread, whereas onRemoteVideoTrackReceive posts it
        // to handler.
        new RemoteVideoTask(this, userId, track).run();
    }

    public ParticipantsAdapter.ParticipantHolder findParticipantHolder(int userId) {
        return adapter.find(userId);
    }

    /** Renders the track in the view; a remote track is kept for the user, the local one follows the camera's facing. */
    public void attachRemoteVideo(Integer userId, QBRTCSurfaceView view, RtcVideoTrack track, boolean remote) {
        track.addRenderer(view);
        if (remote) {
            // A later track for the same user replaces that user's entry in the map.
            remoteTracks.put(userId, track);
        } else {
            updateVideoView(view, cameraFront);
        }
    }

    @Override
    public void onUsersLoaded(ArrayList<QBUser> users) {
        // The name update is posted to handler and runs after this callback returns.
        handler.post(new UpdateUserNamesTask(this, users));
    }

    @Override
    public void onLocalVideoTrackReceive(BaseSession session, RtcVideoTrack track) {
        // Kept so onViewCreated can attach it again after the view is recreated.
        localTrack = track;
        attachRemoteVideo(0, secondaryView, track, false);
    }

    @Override
    public void onRemoteVideoTrackReceive(BaseSession session, RtcVideoTrack track, Integer userId) {
        // Posted to handler, so the participant row is bound after this callback returns.
        handler.post(new RemoteVideoTask(this, userId, track));
    }
}
