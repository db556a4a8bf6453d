/*
 * A Runnable that, when run, logs how many callbacks the session holds and then tells each of them
 * that the given peer connection's user hung up, passing along the supplied user info map.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;

import java.util.Map;

public class HangUpNotifier implements Runnable {
    public final RtcSession session;
    public final RtcPeerConnection peerConnection;
    public final Map userInfo;

    public HangUpNotifier(RtcSession session, RtcPeerConnection peerConnection, Map userInfo) {
        this.session = session;
        this.peerConnection = peerConnection;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        RtcSession.sessionLogger.debug("j0", "Notify users about hangUp session in count of " + session.callbacks.size());
        for (SessionCallbacks sessionCallbacks : session.callbacks) {
            // The user id is read from the peer connection when the task runs, not when it is
            // built.
            sessionCallbacks.onHangUp(session, peerConnection.userId, userInfo);
        }
    }
}
