/*
 * SDP observer for the answering side. Once WebRTC creates the answer, it becomes the peer
 * connection's local description, and the answer is then sent to the activity's remote user
 * through the call manager singleton, with its SDP text also wrapped in a JSON object.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.observers.RemoteSdpObserver;
import com.bd.livevideochat.qualerio.signaling.CallManager;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class AnswerObserver extends RemoteSdpObserver {
    public final MainVideoCallActivity activity;

    public AnswerObserver(MainVideoCallActivity videoCallActivity, String tag) {
        super(tag);
        this.activity = videoCallActivity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        this.activity.peerConnection.setLocalDescription(new RemoteSdpObserver(CipherClient.lclsetlcl()), sessionDescription);
        // A JSON error only prints a trace, and the answer is then never sent.
        try {
            org.json.JSONObject jSONObject = new org.json.JSONObject();
            jSONObject.put(CipherClient.sdp(), sessionDescription.description);
            CallManager.getInstance().sendAnswer(sessionDescription, jSONObject, this.activity.remoteUserId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
