package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

public class CallSessionListener implements d.j.f.a.e_2.d_2 {
    public final CallActivity activity;

    public CallSessionListener(CallActivity activity) {
        this.activity = activity;
    }

}
