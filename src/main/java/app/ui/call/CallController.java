package app.ui.call;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import org.webrtc.CameraVideoCapturer;

/**
 * Operations a call screen uses to drive the active call and register for its events.
 */
public interface CallController {

    void addCallStateListener(CallActivity.CallStateListener activity);

    void removeCallStateListener(CallActivity.CallStateListener activity);

    void addSessionListener(d.j.f.a.e1.h_2 callFragment);

    void removeSessionListener(d.j.f.a.e1.h_2 callFragment);

    void addPeerListener(d.j.f.a.e1.i_2 callFragment);

    void removePeerListener(d.j.f.a.e1.i_2 callFragment);

    void hangUp();

    void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler);

    void setSpeakerOn(boolean on);

    void setMicrophoneMuted(boolean state);
}
