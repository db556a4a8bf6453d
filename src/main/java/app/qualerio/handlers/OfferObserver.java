package app.qualerio.handlers;

import app.videochat.random.core.rtc.SdpObserverAdapter;
import app.videochat.random.core.signaling.CallManager;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class OfferObserver extends SdpObserverAdapter {
    public final MainVideoCallActivity activity;
    public final String callId;

    public OfferObserver(MainVideoCallActivity videoCallActivity, String localSetup, String callID) {
        super(localSetup);
        this.activity = videoCallActivity;
        this.callId = callID;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        this.activity.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcldes()), sessionDescription);
        try {
            k.a.c_2 jSONObject = new k.a.c_2();
            jSONObject.B(CipherClient.sdp(), sessionDescription.description);
            CallManager.getInstance().sendOffer(sessionDescription, jSONObject, this.activity.remoteUserId, true, this.callId);
        } catch (k.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
