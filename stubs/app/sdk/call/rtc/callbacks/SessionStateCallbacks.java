// Stand-in for the QuickBlox RTC SDK's session state callbacks: a call starts, a call closes.
package app.sdk.call.rtc.callbacks;

import app.call2.RtcSession;

public interface SessionStateCallbacks extends BaseCallbacks {
    void onSessionStart(RtcSession session);

    void onSessionClose(RtcSession session);
}
