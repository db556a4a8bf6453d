package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;

import java.util.Map;

/**
 * Runnable that passes a user's updated info to every session callback, in iteration order.
 */
public class UserUpdateNotifier implements Runnable {

    public final RtcSession session;
    public final Integer userId;
    public final Map userInfo;

    public UserUpdateNotifier(RtcSession session, Integer userId, Map userInfo) {
        this.session = session;
        this.userId = userId;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        for (SessionCallbacks sessionCallbacks : session.callbacks) {
            sessionCallbacks.onUserInfoUpdated(session, userId, userInfo);
        }
    }
}
