/*
 * A Runnable that moves a live session into the connecting state. It stores the given user info on
 * the session description, sets the state, stops the wait timer and starts each opponent's
 * connection that is still in the new state. A destroyed session is left untouched.
 */
package app.call2;

import java.util.Map;

public class SessionConnector implements Runnable {

    public final RtcSession session;
    public final Map userInfo;

    public SessionConnector(RtcSession rtcSession, Map userInfo) {
        this.session = rtcSession;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (session.isDestroyed()) {
		RtcSession.sessionLogger.debug("j0", "session destroyed");

            return;
        }
        // This replaces the description's user info map rather than merging into it.
        session.description.userInfo = userInfo;
        session.setState(BaseSession.SessionState.QB_RTC_SESSION_CONNECTING);

        session.waitTimer.stop();

        // starts the opponents' peer connections, passing over any missing or already used one
        for (Integer opponentId : session.description.opponents) {
            RtcPeerConnection currentPeerConnection = session.peerConnections.get(opponentId);
            if (currentPeerConnection == null) {
                continue;
            }

            if (currentPeerConnection.getState() != ConnectionState.QB_RTC_CONNECTION_NEW) {
                continue;
            }
            currentPeerConnection.start();
        }
    }
}
