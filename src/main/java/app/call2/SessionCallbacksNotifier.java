/*
 * A Runnable that logs how many callbacks the session holds and then tells each of them, in list
 * order, that the session was updated.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;

public class SessionCallbacksNotifier implements Runnable {

    public final RtcSession session;

    public SessionCallbacksNotifier(RtcSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        RtcSession.sessionLogger.debug("j0", "Notify sesions callbacks in count of:" + session.callbacks.size());
        for (SessionCallbacks sessionCallbacks : session.callbacks) {
            sessionCallbacks.onSessionUpdated(session);
        }
    }
}
