/*
 * Watches incoming video call sessions and keeps one active call in a static field shared by every
 * instance. The first session that arrives while no call is active becomes the active call and
 * opens SearchActivity with the isRunForCall extra. Closing that same session clears the field, so
 * the next incoming session can open the screen again.
 */
package app.call;

import android.content.Context;
import android.content.Intent;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import app.call2.RtcSession;
import sdk.messaging.video.rtc.callbacks.SessionCallbacksAdapter;

public class CallNotifier extends SessionCallbacksAdapter {

    public Context context;
    public static CallNotifier instance;
    public static RtcSession activeCall;

    /**
     * Lazily creates one shared instance; the context from the first call is kept, and contexts
     * passed later are ignored.
     */
    public static CallNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new CallNotifier(context);
        }
        return instance;
    }

    public CallNotifier(Context context) {
        this.context = context;
    }

    public void setActiveSession(RtcSession session) {
        activeCall = session;
    }

    public RtcSession getActiveSession() {
        return activeCall;
    }

    @Override
    public void onReceiveNewSession(RtcSession session)
    {
        // only the first incoming session opens the search screen
        if (activeCall == null)
        {
            activeCall = session;
            Intent searchScr = new Intent(context, SearchActivity.class);
            // NEW_TASK lets the start succeed when context is not an Activity; REORDER_TO_FRONT
            // brings a running SearchActivity forward instead of stacking another.
            searchScr.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            searchScr.putExtra("isRunForCall", true);
            context.startActivity(searchScr);
        }
    }

    @Override
    public void onSessionClosed(RtcSession session) {
        // Only the tracked session clears the field; closing any other session leaves the active
        // call in place.
        if (session.equals(activeCall)) {
            activeCall = null;
        }
    }
}
