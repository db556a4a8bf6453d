/*
 * A Runnable that hands a local video track to the session's video track callbacks by posting the
 * delivery onto the media stream manager's handler. A null track is only logged as an error, and
 * no callback is called.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.VideoTrackCallbacks;
import app.sdk.call.rtc.media.RtcVideoTrack;

public class SessionTrackNotifier implements Runnable {

	public final BaseSession session;
	public final RtcVideoTrack track;

	@Override
	public void run() {

		if (track != null) {
			MediaStreamManager.handler.post(new Runnable() {
				@Override
				public void run() {
					for (VideoTrackCallbacks sessionCallbacks : session.videoTrackCallbacks) {
						sessionCallbacks.onLocalVideoTrackReceive(session, track);
					}
				}
			});
		} else {
			BaseSession.logger.error("j", "obtainMediaStreamManager().getLocalVideoTrack() return NULL");

		}
	}

	public SessionTrackNotifier(BaseSession session, RtcVideoTrack track) {
		this.session = session;
		this.track = track;
	}

}
