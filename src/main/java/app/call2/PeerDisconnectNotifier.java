/*
 * A Runnable that, once run, tells each callback registered on the session that one peer dropped,
 * passing the user id the peer connection holds at that moment and the given user info.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;

import java.util.Map;

public class PeerDisconnectNotifier implements Runnable {
    public final RtcSession session;
    public final RtcPeerConnection peerConnection;
    public final Map userInfo;

    public PeerDisconnectNotifier(RtcSession session, RtcPeerConnection peerConnection, Map userInfo) {

        this.session = session;
        this.peerConnection = peerConnection;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        for (SessionCallbacks sessionCallbacks : session.callbacks) {
            sessionCallbacks.onPeerDisconnected(session, peerConnection.userId, userInfo);
        }
    }
}
