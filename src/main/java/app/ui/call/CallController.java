package app.ui.call;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import org.webrtc.CameraVideoCapturer;

/**
 * Operations a call screen uses on the running call: adding and removing listeners for call state,
 * session and peer connection events, ending the call, switching camera, and setting speaker and
 * microphone state.
 */
public interface CallController {

    void addCallStateListener(CallActivity.CallStateListener listener);

    void removeCallStateListener(CallActivity.CallStateListener listener);

    void addSessionListener(app.sdk.call.rtc.callbacks.SessionCallbacks listener);

    void removeSessionListener(app.sdk.call.rtc.callbacks.SessionCallbacks listener);

    void addPeerListener(app.call2.PeerConnectionListener listener);

    void removePeerListener(app.call2.PeerConnectionListener listener);

    void hangUp();

    /**
     * The outcome of the switch is reported through the given handler.
     */
    void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler);

    void setSpeakerOn(boolean on);

    void setMicrophoneMuted(boolean muted);
}
