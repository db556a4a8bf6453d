// Stand-in for the QuickBlox RTC SDK's base session: its state, its video track listeners and its logger.
package app.call2;

import android.util.Log;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import app.sdk.call.rtc.callbacks.VideoTrackCallbacks;

public abstract class BaseSession {
    public enum SessionState {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_PENDING,
        QB_RTC_SESSION_CONNECTING,
        QB_RTC_SESSION_CONNECTED,
        QB_RTC_SESSION_CLOSED
    }

    public static class Logger {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public void error(String tag, String message) {
            Log.e(tag, message);
        }
    }

    public static final Logger logger = new Logger();
    public final Collection<VideoTrackCallbacks> videoTrackCallbacks = new CopyOnWriteArraySet<>();
    private volatile SessionState state = SessionState.QB_RTC_SESSION_NEW;

    public SessionState getState() {
        return state;
    }

    public void setState(SessionState state) {
        this.state = state;
    }
}
