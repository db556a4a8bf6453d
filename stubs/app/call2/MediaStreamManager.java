// Stand-in for the QuickBlox RTC SDK's media stream manager: makes a session's video tracks; track callbacks run on its handler (the main thread).
package app.call2;

import android.os.Handler;
import android.os.Looper;

import org.webrtc.PeerConnectionFactory;

import app.sdk.call.rtc.media.RtcVideoTrack;

public class MediaStreamManager {
    public static Handler handler;
    private final PeerConnectionFactory factory;

    public MediaStreamManager(PeerConnectionFactory factory) {
        this.factory = factory;
        handler = new Handler(Looper.getMainLooper());
    }

    public RtcVideoTrack createVideoTrack(String id) {
        return new RtcVideoTrack(factory.createVideoTrack(id, factory.createVideoSource(false)));
    }
}
