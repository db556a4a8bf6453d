// Stand-in for the QuickBlox RTC SDK's video track (QBRTCVideoTrack): a WebRTC video track that renders into views.
package app.sdk.call.rtc.media;

import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public class RtcVideoTrack {
    public final VideoTrack videoTrack;

    public RtcVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void addRenderer(VideoSink renderer) {
        videoTrack.addSink(renderer);
    }
}
