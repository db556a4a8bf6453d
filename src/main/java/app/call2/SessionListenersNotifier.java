/*
 * A Runnable that announces a session start to the session's own callbacks. It calls
 * onSessionStart only on those that also implement the state-callback interface and skips the
 * rest.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;
import app.sdk.call.rtc.callbacks.SessionStateCallbacks;

public class SessionListenersNotifier implements Runnable {
    public final RtcSession session;

    public SessionListenersNotifier(RtcSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        for (SessionCallbacks sessionCallbacks : session.callbacks) {
            if (sessionCallbacks instanceof SessionStateCallbacks) {
                ((SessionStateCallbacks) sessionCallbacks).onSessionStart(session);
            }
        }
    }
}
