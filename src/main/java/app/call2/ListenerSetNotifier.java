/*
 * A Runnable that reports a session close to a listener set passed in from outside rather than to
 * the session's own callback list. Only members that also implement the state-callback interface
 * are told; the others are skipped.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.SessionCallbacks;
import app.sdk.call.rtc.callbacks.SessionStateCallbacks;

import java.util.Set;

public class ListenerSetNotifier implements Runnable {
    public final RtcSession session;
    public final Set listeners;

    public ListenerSetNotifier(RtcSession session, Set listeners) {
        this.session = session;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Every element must be a SessionCallbacks, since the loop casts each one to that type as
        // it takes it.
        for (SessionCallbacks listener : (Set<SessionCallbacks>) listeners) {
            if (listener instanceof SessionStateCallbacks) {
                ((SessionStateCallbacks) listener).onSessionClose(session);
            }
        }
    }
}
