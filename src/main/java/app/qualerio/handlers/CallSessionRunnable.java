package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

import app.call2.j0;

import java.util.HashMap;

public class CallSessionRunnable implements Runnable {
    public final CallActivity activity;

    public CallSessionRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        d.j.f.a.j_2 callSession = this.activity.callSession;
        if (callSession != null) {
            if (d.j.f.a.j_2.k_2.QB_RTC_SESSION_NEW.equals(callSession.q())) {
                j0 callSession2 = this.activity.callSession;
                if (callSession2 != null) {
                    callSession2.B(new HashMap<>());
                    return;
                }
                return;
            }
            this.activity.restartCall();
        }
    }
}
