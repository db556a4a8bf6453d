/*
 * Session marker implementation that only keeps the call activity it was built with.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

public class CallActivityListener implements app.call2.SessionMarker {
    public final CallActivity activity;

    public CallActivityListener(CallActivity activity) {
        this.activity = activity;
    }

}
