// Stand-in for the QuickBlox RTC client's session callbacks with empty bodies (QBRTCClientSessionCallbacksImpl): a new incoming call, a closed call.
package sdk.messaging.video.rtc.callbacks;

import app.call2.RtcSession;

public class SessionCallbacksAdapter {
    public void onReceiveNewSession(RtcSession session) {
    }

    public void onSessionClosed(RtcSession session) {
    }
}
