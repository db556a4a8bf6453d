package com.bd.livevideochat.qualerio.listeners;

import org.json.JSONObject;

/**
 * Receives what CallManager hears for this user: the search screen takes incoming calls, the
 * call screen takes the call's signals.
 */
public interface CallListener {
    /** A peer's offer: starts the call screen as callee. */
    default void startCallFromRtc(JSONObject data, boolean isInitiator) {
    }

    /** A call request refused from a reported user: the waiting search screen searches again. */
    default void searchAndConnect() {
    }

    /** Any other signal of the running call (candidates, answer, hang-up, call accepted). */
    default void onSignalingMessage(JSONObject signal) {
    }
}
