package com.bd.livevideochat.qualerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Hears Paho's service confirm a subscription of the app's clients (the broker's SUBACK), so that a
 * test publishes to the app only once it listens: a non-retained message sent earlier is lost.
 */
public final class Subscriptions extends BroadcastReceiver {
    /**
     * Handles of clients that had a subscription confirmed. A set keeps one entry per client,
     * however many topics it confirms.
     */
    private final Set<String> handles = new HashSet<>();

    /** Listens from now on to what Paho's service tells its clients (on the main looper). */
    public static Subscriptions watch(Context context) {
        Subscriptions subscriptions = new Subscriptions();
        // Registered on the local broadcast manager because Paho's service reports to its clients
        // only through local broadcasts on this action.
        LocalBroadcastManager.getInstance(context).registerReceiver(subscriptions, new IntentFilter("MqttService.callbackToActivity.v0"));
        return subscriptions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The status extra is serializable rather than a string, so it is compared by its text. A
        // missing status turns into "null" and never counts as OK.
        if ("subscribe".equals(intent.getStringExtra("MqttService.callbackAction"))
                && "OK".equals(String.valueOf(intent.getSerializableExtra("MqttService.callbackStatus")))) {
            handles.add(intent.getStringExtra("MqttService.clientHandle"));
        }
    }

    /** Whether a subscription of the client with this id is in place (a handle is "server:id:context"). */
    public boolean confirmed(String clientId) {
        // Colons on both sides keep id "7" from matching the handle of client "17" or "70".
        return handles.stream().anyMatch(handle -> handle.contains(":" + clientId + ":"));
    }
}
