// Stand-in for the QuickBlox RTC SDK's peer channel: one session's connection to one other user, joined in-process to that user's channel back.
package app.call2;

public class RtcPeerConnection {
    public final RtcSession session;
    public final Integer userId;
    private ConnectionState state = ConnectionState.QB_RTC_CONNECTION_NEW;

    public RtcPeerConnection(RtcSession session, Integer userId) {
        this.session = session;
        this.userId = userId;
    }

    public ConnectionState getState() {
        return state;
    }

    /** Connects once the other user's channel to this session's user has started too. */
    public void start() {
        state = ConnectionState.QB_RTC_CONNECTION_CONNECTING;
        RtcSession other = session.side(userId);
        RtcPeerConnection back = other == null ? null : other.peerConnections.get(session.client.userId);
        if (back != null && back.state == ConnectionState.QB_RTC_CONNECTION_CONNECTING) {
            back.connected();
            connected();
        }
    }

    private void connected() {
        state = ConnectionState.QB_RTC_CONNECTION_CONNECTED;
        session.peerConnected(this);
    }

    void close(boolean notify) {
        if (state == ConnectionState.QB_RTC_CONNECTION_CLOSED) return;
        state = ConnectionState.QB_RTC_CONNECTION_CLOSED;
        if (notify) session.peerClosed(this);
    }
}
