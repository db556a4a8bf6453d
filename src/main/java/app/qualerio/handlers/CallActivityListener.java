package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

public class CallActivityListener implements d.j.f.a.e_2.e_3 {
    public final CallActivity activity;

    public CallActivityListener(CallActivity activity) {
        this.activity = activity;
    }

}
