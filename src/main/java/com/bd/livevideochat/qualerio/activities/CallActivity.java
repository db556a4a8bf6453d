/*
 * Runs one QuickBlox WebRTC call screen. onCreate takes the active RtcSession from CallNotifier
 * and finishes at once if there is none. It starts camera "0" at 640x480 and 30 fps, adds
 * CallFragment, and then accepts or starts the call. A timeout runnable waits
 * RtcSession.answerTimeMillis and is cancelled by onSessionStart. The opponent's QBUser is fetched
 * asynchronously. The activity also serves as CallController for the fragment, forwarding
 * listeners to the session and audio settings to AudioManager. It finishes when its own session
 * closes.
 */
package com.bd.livevideochat.qualerio.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bd.livevideochat.qualerio.R;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.call.CallNotifier;
import app.call2.PeerConnectionListener;
import app.call2.RtcSession;
import app.data.users.UserRepository;
import app.qualerio.handlers.CallActivityListener;
import app.qualerio.handlers.CallCameraEventsHandler;
import app.qualerio.handlers.CallNotificationRunnable;
import app.qualerio.handlers.CallSessionListener;
import app.qualerio.handlers.CallSessionRunnable;
import app.qualerio.handlers.CallUsersListener;
import app.sdk.call.rtc.callbacks.SessionCallbacks;
import app.sdk.call.rtc.callbacks.SessionStateCallbacks;
import app.ui.call.CallController;
import app.ui.call.CallFragment;

/**
 * The QuickBlox video call screen: places or answers CallNotifier's active session, shows CallFragment in
 * fragment_container and closes when the call ends. Extras: conversation_reason (true for an incoming call),
 * partner_name and partner_quid (the user called).
 */
public class CallActivity extends AppCompatActivity implements CallController, SessionCallbacks, SessionStateCallbacks {

    /**
     * Told the opponents' user records once they have loaded; CallFragment is one such listener.
     */
    public interface CallStateListener {
        void onUsersLoaded(ArrayList<QBUser> users);
    }

    public RtcSession callSession;
    public UserRepository userRepository;
    public View notificationView;
    /**
     * A copy-on-write set, so listeners can be added or removed during iteration and each one is
     * held only once.
     */
    public final Collection<CallStateListener> listeners = new CopyOnWriteArraySet<>();
    public CallActivityListener activityListener;
    public CallSessionListener sessionListener;
    public CameraVideoCapturer videoCapturer;
    /**
     * Runs on the main thread; it carries the call timeout and is cleared in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable callTimeout;

    /**
     * isIncomingCall decides in onCreate whether the session is accepted or started. No partner
     * extras are set here.
     */
    public static void start(Context context, boolean isIncomingCall) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("conversation_reason", isIncomingCall);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // The session comes from CallNotifier, not from the intent. Nothing below can run without
        // one, so the screen closes.
        callSession = CallNotifier.getInstance(getApplicationContext()).getActiveSession();
        if (callSession == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent.getStringExtra("partner_name") != null) {
            setTitle(intent.getStringExtra("partner_name"));
        }
        userRepository = UserRepository.getInstance(getApplicationContext());
        notificationView = getLayoutInflater().inflate(R.layout.connection_popup, null);
        activityListener = new CallActivityListener(this);
        sessionListener = new CallSessionListener(this);
        callSession.callbacks.add(this);
        // Camera1Enumerator(false) captures without textures, and "0" is the device name passed to
        // it. Capture runs for the screen's whole life and is disposed in onDestroy.
        videoCapturer = new Camera1Enumerator(false).createCapturer("0", new CallCameraEventsHandler(this));
        videoCapturer.startCapture(640, 480, 30);
        // On recreation, the fragment manager restores CallFragment and the call is already under
        // way. Only the per-instance setup above is redone.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new CallFragment()).commit();
        // An incoming call is accepted. An outgoing one is started, and a pending notice is shown.
        if (intent.getBooleanExtra("conversation_reason", false)) {
            callSession.acceptCall(new HashMap<>());
        } else {
            callSession.startCall(new HashMap<>());
            runOnUiThread(new CallNotificationRunnable(this, true, R.string.opponent_pending));
        }
        // Posted after either branch. onSessionStart removes it, so it runs only if the session
        // has not started within RtcSession.answerTimeMillis.
        callTimeout = new CallSessionRunnable(this);
        handler.postDelayed(callTimeout, RtcSession.answerTimeMillis);
        ArrayList<Integer> opponentIds = new ArrayList<>();
        String partnerQuid = intent.getStringExtra("partner_quid");
        // partner_quid must parse as an integer, or valueOf throws. Without it, the caller id from
        // the session's description is used.
        opponentIds.add(partnerQuid != null ? Integer.valueOf(partnerQuid) : callSession.description.callerId);
        QBUsers.getUsersByIDs(opponentIds).performAsync(new CallUsersListener(this));
    }

    /** Ends the call; the screen then closes and the search screen is back for a new search. */
    public void restartCall() {
        // Hangs up on the main thread whatever thread calls this.
        runOnUiThread(this::hangUp);
    }

    @Override
    protected void onDestroy() {
        // Drops the timeout and any other posted work so none of it runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (callSession != null) {
            callSession.callbacks.remove(this);
            // Only a real finish ends the call; a configuration change leaves the call running.
            if (isFinishing()) {
                hangUp();
            }
        }
        if (videoCapturer != null) {
            videoCapturer.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onSessionStart(RtcSession session) {
        // The call started, so the timeout must not fire.
        handler.removeCallbacks(callTimeout);
        runOnUiThread(new CallNotificationRunnable(this, false, 0));
    }

    @Override
    public void onSessionClose(RtcSession session) {
        // Only the close of this screen's own session finishes it.
        if (session == callSession) {
            finish();
        }
    }

    @Override
    public void onPeerDisconnected(RtcSession session, Integer userId, Map userInfo) {
        // Shows the disconnected status text on the main thread.
        runOnUiThread(new CallNotificationRunnable(this, true, R.string.text_status_disconnected));
    }

    @Override
    public void onHangUp(RtcSession session, Integer userId, Map userInfo) {
    }

    @Override
    public void onSessionUpdated(RtcSession session) {
    }

    @Override
    public void onUserInfoUpdated(RtcSession session, Integer userId, Map userInfo) {
    }

    @Override
    public void addCallStateListener(CallStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeCallStateListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addSessionListener(SessionCallbacks listener) {
        // These forward to the session's own listener lists. They need callSession to be non-null,
        // so they work only after onCreate has found a session.
        callSession.callbacks.add(listener);
    }

    @Override
    public void removeSessionListener(SessionCallbacks listener) {
        callSession.callbacks.remove(listener);
    }

    @Override
    public void addPeerListener(PeerConnectionListener listener) {
        callSession.peerConnectionListeners.add(listener);
    }

    @Override
    public void removePeerListener(PeerConnectionListener listener) {
        callSession.peerConnectionListeners.remove(listener);
    }

    @Override
    public void hangUp() {
        // Hangs up with an empty user-info map.
        callSession.hangUp(new HashMap<>());
    }

    /** The camera reports on its own thread; the handler is answered on the main thread. */
    @Override
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler switchHandler) {
        // The wrapper moves each camera result onto the main thread before the caller's handler
        // sees it.
        videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                runOnUiThread(() -> switchHandler.onCameraSwitchDone(isFrontCamera));
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                runOnUiThread(() -> switchHandler.onCameraSwitchError(errorDescription));
            }
        });
    }

    /**
     * Routes call audio through the speakerphone, or back off it, using the system AudioManager.
     */
    @Override
    public void setSpeakerOn(boolean on) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }

    /**
     * Mutes or unmutes the device microphone through AudioManager; CallFragment passes the inverse
     * of its mic toggle.
     */
    @Override
    public void setMicrophoneMuted(boolean muted) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(muted);
    }
}
