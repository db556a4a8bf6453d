package app.ui.call;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import org.webrtc.CameraVideoCapturer;

/**
 * Operations a call screen uses to drive the active call and register for its events.
 */
public interface CallController {

    void addCallStateListener(CallActivity.CallStateListener activity);

    void removeCallStateListener(CallActivity.CallStateListener activity);

    void addSessionListener(app.sdk.call.rtc.callbacks.SessionCallbacks callFragment);

    void removeSessionListener(app.sdk.call.rtc.callbacks.SessionCallbacks callFragment);

    void addPeerListener(app.call2.PeerConnectionListener callFragment);

    void removePeerListener(app.call2.PeerConnectionListener callFragment);

    void hangUp();

    void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler);

    void setSpeakerOn(boolean on);

    void setMicrophoneMuted(boolean state);
}
