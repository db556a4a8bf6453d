package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.Subscriptions;
import com.bd.livevideochat.qualerio.signaling.CallManager;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.call.CipherUtils;

/** A second user on the local broker, speaking CallManager's messages on its own id; and the tests' waits. */
final class Peer {
    /**
     * Random id from 100000 to 999999. Each peer listens on its own id as the topic.
     */
    final int id = newId();
    final String callId = "peer-device-" + id;
    /**
     * In-memory persistence writes no files. The client id differs per peer, because an MQTT
     * broker drops an older connection with the same client id.
     */
    private final MqttClient client = new MqttClient("tcp://127.0.0.1:1883", "peer" + id, new MemoryPersistence());
    private final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

    Peer() throws Exception {
        client.connect();
        // Subscribes at QoS 1. The callback runs on Paho's thread, so messages go through a
        // thread-safe queue that the test thread polls.
        client.subscribe(String.valueOf(id), 1, (topic, m) -> inbox.add(new JSONObject(new String(m.getPayload(), "UTF-8"))));
    }

    /** Sends a message of a type to a user, from this peer ("Bob"), with extra key/value pairs. */
    void send(int to, String type, Object... pairs) throws Exception {
        // The fixed fields come first, so a matching key in pairs overrides them.
        JSONObject json = new JSONObject().put(CipherClient.typ(), type).put(CipherClient.opuid(), id)
                .put(CipherClient.onam(), "Bob").put(CipherClient.callid(), callId);
        // Pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        // QoS 1 and not retained, so nothing waits on the broker for a later subscriber.
        client.publish(String.valueOf(to), json.toString().getBytes("UTF-8"), 1, false);
    }

    /** The next message of a type (others are dropped), or of any type for null. */
    JSONObject expect(String type) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 seconds. Idling the main looper each round lets the
        // app handle what arrived and reply.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject json = inbox.poll(25, TimeUnit.MILLISECONDS);
            // A message of another type is discarded, not put back, so a later expect cannot see
            // it.
            if (json != null && (type == null || json.getString(CipherClient.typ()).equals(type))) {
                return json;
            }
        }
        throw new AssertionError("no " + type + " for the peer");
    }

    void close() throws Exception {
        client.disconnect();
        client.close();
    }

    static int newId() {
        // 100000 plus 0..899999 always gives six digits. Tests only rely on two draws differing.
        return 100000 + new Random().nextInt(900000);
    }

    /** Points CallManager at a broker, as the splash does, with no connection yet, as in a new process. */
    static void broker(Application app, String address) throws Exception {
        // Stored encrypted with CipherUtils, the form in which the app reads the address.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString(CipherClient.vcptcc(), CipherUtils.encrypt(address)).commit();
        reset();
    }

    /** Drops CallManager's connection and listener, which would outlive the test's application. */
    static void reset() {
        CallManager.getInstance().connection = null;
        CallManager.getInstance().listener = null;
    }

    /** Connects CallManager as the search screen does; returns this user's id. */
    static int connectApp(Application app) throws Exception {
        broker(app, "tcp://127.0.0.1:1883");
        Subscriptions subscriptions = Subscriptions.watch(app);
        CallManager.getInstance().startCall("Me", app);
        // A 0 here means startCall stored no id.
        int me = PreferenceManager.getDefaultSharedPreferences(app).getInt("user_id", 0);
        // Waits for the broker to confirm the subscription. A non-retained message published
        // before that is never delivered.
        waitFor(() -> subscriptions.confirmed("vc" + me));
        return me;
    }

    /** The texts of the dialog shown last. */
    static String shown() {
        // Walks the dialog's views breadth-first and joins each TextView's text with '|'. Callers
        // check only the start, the first text found.
        StringBuilder text = new StringBuilder();
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('|');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return text.toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // The condition is checked before each idle, so a condition already met returns without
        // sleeping. Otherwise it fails after about 5 seconds.
        for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
            idle(25);
        }
        assertTrue(met);
    }

    static void idle(long ms) throws InterruptedException {
        // The sleep gives broker and media threads time. The idle then runs what they posted to
        // the main thread.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
