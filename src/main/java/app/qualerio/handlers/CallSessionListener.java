/*
 * Base-callbacks implementation that only keeps the call activity it was built with.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.CallActivity;

public class CallSessionListener implements app.sdk.call.rtc.callbacks.BaseCallbacks {
    public final CallActivity activity;

    public CallSessionListener(CallActivity activity) {
        this.activity = activity;
    }

}
