/*
 * SDP observer for the calling side. When WebRTC creates an offer, it becomes the peer
 * connection's local description, and the offer is then sent to the remote user through the call
 * manager, along with a JSON copy of its SDP text, a true flag and the peer name given at
 * construction.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.observers.RemoteSdpObserver;
import com.bd.livevideochat.qualerio.signaling.CallManager;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class OfferObserver extends RemoteSdpObserver {
    public final MainVideoCallActivity activity;
    public final String peerName;

    public OfferObserver(MainVideoCallActivity videoCallActivity, String tag, String peerName) {
        super(tag);
        this.activity = videoCallActivity;
        this.peerName = peerName;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        this.activity.peerConnection.setLocalDescription(new RemoteSdpObserver(CipherClient.lclsetlcldes()), sessionDescription);
        // A JSON error only prints a trace, and no offer is sent.
        try {
            org.json.JSONObject jSONObject = new org.json.JSONObject();
            jSONObject.put(CipherClient.sdp(), sessionDescription.description);
            CallManager.getInstance().sendOffer(sessionDescription, jSONObject, this.activity.remoteUserId, true, this.peerName);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
