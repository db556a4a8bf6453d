/*
 * Runnable acting on the call activity's current session. A session still in the new state is
 * rejected with an empty info map, any other state restarts the call, and a null session leaves
 * everything unchanged.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import app.call2.BaseSession;
import app.call2.RtcSession;

import java.util.HashMap;

public class CallSessionRunnable implements Runnable {
    public final CallActivity activity;

    public CallSessionRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RtcSession callSession = this.activity.callSession;
        if (callSession != null) {
            if (BaseSession.SessionState.QB_RTC_SESSION_NEW.equals(callSession.getState())) {
                // Returning here keeps a rejected session from also being restarted.
                callSession.rejectCall(new HashMap<>());
                return;
            }
            this.activity.restartCall();
        }
    }
}
