package app.qualerio.handlers;

import app.videochat.random.core.rtc.SdpObserverAdapter;
import app.videochat.random.core.signaling.CallManager;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class AnswerObserver extends SdpObserverAdapter {
    public final MainVideoCallActivity activity;

    public AnswerObserver(MainVideoCallActivity videoCallActivity, String localSetup) {
        super(localSetup);
        this.activity = videoCallActivity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        this.activity.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcl()), sessionDescription);
        try {
            k.a.c_2 jSONObject = new k.a.c_2();
            jSONObject.B(CipherClient.sdp(), sessionDescription.description);
            CallManager.getInstance().sendAnswer(sessionDescription, jSONObject, this.activity.remoteUserId);
        } catch (k.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
