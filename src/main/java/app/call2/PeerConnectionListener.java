/*
 * Callback contract for the lifecycle of one peer connection: initialized, closed, failed and
 * disconnected, each call given the affected connection.
 */
package app.call2;

import app.sdk.call.rtc.callbacks.BaseCallbacks;

public interface PeerConnectionListener extends BaseCallbacks {
	void onPeerConnectionInitialized(RtcPeerConnection peerConnection);
	void onPeerConnectionClosed(RtcPeerConnection peerConnection);
	void onPeerConnectionFailed(RtcPeerConnection peerConnection);
	void onPeerConnectionDisconnected(RtcPeerConnection peerConnection);
}
