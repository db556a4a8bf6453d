/*
 * Every SdpObserver callback here only writes to the log. Successes go at debug level, with the
 * description's type for a created one. Failures go at error level with WebRTC's message. Nothing
 * is retried or passed on, so callers learn of a failure only from the log.
 */
package com.bd.livevideochat.qualerio.observers;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Logs the results of creating and setting session descriptions under a tag. */
public class RemoteSdpObserver implements SdpObserver {
    public final String tag;

    public RemoteSdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess: " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(tag, "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(tag, "onSetFailure: " + error);
    }
}
