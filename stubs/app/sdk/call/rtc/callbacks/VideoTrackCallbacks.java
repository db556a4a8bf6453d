// Stand-in for the QuickBlox RTC SDK's video track callbacks: the local and each remote video track.
package app.sdk.call.rtc.callbacks;

import app.call2.BaseSession;
import app.sdk.call.rtc.media.RtcVideoTrack;

public interface VideoTrackCallbacks extends BaseCallbacks {
    void onLocalVideoTrackReceive(BaseSession session, RtcVideoTrack track);

    void onRemoteVideoTrackReceive(BaseSession session, RtcVideoTrack track, Integer userId);
}
