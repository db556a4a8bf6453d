package com.bd.livevideochat.qualerio.observers;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/** Logs a peer connection's events under a tag; the call screen overrides the ones it acts on. */
public class PeerObserver implements PeerConnection.Observer {
    public final String tag;

    public PeerObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Only logs; a candidate reaches the peer only where an override sends it.
        Log.d(tag, "onIceCandidate: " + candidate.sdp);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d(tag, "onIceConnectionChange: " + newState);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        Log.d(tag, "onAddStream");
    }
}
