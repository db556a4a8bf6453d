package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.Subscriptions;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/** The other device of a chat: its own broker client on its id's topic, and its calls to the backend. */
class Peer {
    final String id;
    final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private final MqttClient client;

    Peer(String id) throws Exception {
        this.id = id;
        // A local broker on 1883. Memory persistence writes no files.
        client = new MqttClient("tcp://127.0.0.1:1883", id, new MemoryPersistence());
        client.connect();
        // Subscribes at QoS 1. Each payload is parsed as JSON, so one that is not JSON throws in
        // the callback and is not queued.
        client.subscribe(id, 1, (topic, message) -> received.add(new JSONObject(message.toString())));
    }

    static String newId(String prefix) {
        // Dashes are removed, so prefix "P" gives "P" followed by 32 hex digits.
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    void publish(String topic, String json) throws Exception {
        client.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    JSONObject next() throws InterruptedException {
        // await fails the test after 30 s, so poll only runs once the queue holds a message.
        await(() -> !received.isEmpty());
        return received.poll();
    }

    void close() throws Exception {
        client.disconnect();
        client.close();
    }

    /** A GET to the backend replacement, with the id as param uuid. */
    static JSONObject get(String path, String uuid) throws Exception {
        return HostedApplication.backend(path, "uuid=" + uuid);
    }

    /** Searches as the given id until no one else waits, so that it is the only one waiting. */
    static void waitAlone(String id) throws Exception {
        // There is no bound: this loops for as long as the backend reports anyone waiting.
        while (get(CipherClient.cturlg(), id).getJSONArray("data").length() > 0) {
            // A user left waiting by an earlier test is taken out of the pool.
        }
    }

    /** Runs the MQTT service the app started, until it is connected and subscribed to its topic. */
    static void connect(HostedApplication app) throws Exception {
        Subscriptions subscriptions = Subscriptions.watch(app);
        app.runStartedServices();
        // Done only once the subscription to the app's own UNIQUE_ID topic is confirmed.
        await(() -> subscriptions.confirmed(PreferenceManager.getDefaultSharedPreferences(app).getString("UNIQUE_ID", "")));
    }

    /** Disconnects the app's client as a process end would, so that its events reach no later test. */
    static void disconnect() throws Exception {
        if (MqttService.client != null) {
            // Disconnects first, then unregisters, then clears the static client.
            MqttService.client.disconnect();
            MqttService.client.unregisterResources();
            MqttService.client = null;
        }
    }

    /** Idles the main looper until the condition holds (30 s at most, for a loaded machine). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms is the 30 s limit. The final assert fails the test if the condition
        // still does not hold.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
