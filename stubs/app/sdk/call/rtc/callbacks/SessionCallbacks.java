// Stand-in for the QuickBlox RTC SDK's session event callbacks: what a call's other users do.
package app.sdk.call.rtc.callbacks;

import java.util.Map;

import app.call2.RtcSession;

public interface SessionCallbacks extends BaseCallbacks {
    void onHangUp(RtcSession session, Integer userId, Map userInfo);

    void onPeerDisconnected(RtcSession session, Integer userId, Map userInfo);

    void onSessionUpdated(RtcSession session);

    void onUserInfoUpdated(RtcSession session, Integer userId, Map userInfo);
}
