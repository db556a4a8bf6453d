/*
 * Plays the other side of a call over MQTT. The app's CallManager and a plain Paho client both
 * talk through the local broker. The peer publishes JSON to the topic named by the app's user id
 * and listens on "777", the id it puts under opuid(), which is where the manager's replies arrive.
 * The test first shows a call request being ignored while no listener is set. It then installs a
 * listener and checks the rfc reply, the hand-off of an offer and a rejection, and an outgoing
 * candidate.
 */
package com.bd.livevideochat.qualerio.signaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bd.livevideochat.qualerio.Subscriptions;
import com.bd.livevideochat.qualerio.listeners.CallListener;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.call.CipherUtils;

/** CallManager's message handling, against a second client on the local broker (127.0.0.1:1883). */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {
    /**
     * Filled from Paho's callback thread and drained by poll() on the test thread, which is why a
     * blocking queue is used.
     */
    private final BlockingQueue<JSONObject> peerInbox = new LinkedBlockingQueue<>();

    @Test
    public void answersCallRequestsHandsOffersToSearchAndSignalsToCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        // Binding to MqttService in the app now returns this service's binder, so the manager's
        // MQTT traffic goes through a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        // The broker address goes into the package-named preferences, encrypted with CipherUtils,
        // under the CipherClient.vcptcc() key.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(CipherClient.vcptcc(), CipherUtils.encrypt("tcp://127.0.0.1:1883")).apply();

        CallManager manager = CallManager.getInstance();
        // CallManager is a singleton, so any listener left from earlier is cleared; with no
        // listener set, the first request below goes unanswered.
        manager.listener = null;
        Subscriptions subscriptions = Subscriptions.watch(app);
        manager.startCall("alice", app);
        // startCall is expected to have stored a positive user id, and that id names the topic the
        // peer publishes to.
        int me = PreferenceManager.getDefaultSharedPreferences(app).getInt("user_id", 0);
        assertTrue(me > 0);
        // The peer's messages are published without retain, so anything sent before the
        // subscription is confirmed would be lost.
        waitFor(() -> subscriptions.confirmed("vc" + me));

        // The client id differs from the app's because an MQTT broker keeps only one connection
        // per client id.
        MqttClient peer = new MqttClient("tcp://127.0.0.1:1883", "peer" + me, new MemoryPersistence());
        peer.connect();
        peer.subscribe("777", 1, (topic, message) -> peerInbox.add(new JSONObject(new String(message.getPayload(), "UTF-8"))));
        JSONObject request = new JSONObject().put(CipherClient.typ(), CipherClient.nc()).put(CipherClient.opuid(), 777);

        // Nobody waiting: a call request goes unanswered.
        peer.publish(String.valueOf(me), request.toString().getBytes("UTF-8"), 1, false);
        // Half a second of real time gives the manager a chance to answer, so an empty inbox
        // afterwards shows that it did not.
        idleFor(500);
        assertNull(peerInbox.poll());

        // A waiting user answers with rfc and its name; an offer reaches the search screen.
        List<JSONObject> offers = new ArrayList<>();
        List<JSONObject> signals = new ArrayList<>();
        manager.listener = new CallListener() {
            @Override
            public void startCallFromRtc(JSONObject data, boolean isInitiator) {
                assertFalse(isInitiator);
                offers.add(data);
            }

            @Override
            public void onSignalingMessage(JSONObject signal) {
                signals.add(signal);
            }
        };
        peer.publish(String.valueOf(me), request.toString().getBytes("UTF-8"), 1, false);
        // The reply is rfc, carrying the name given to startCall and the app's own id under
        // opuid().
        JSONObject accept = poll();
        assertEquals(CipherClient.rfc(), accept.getString(CipherClient.typ()));
        assertEquals("alice", accept.getString(CipherClient.onam()));
        assertEquals(me, accept.getInt(CipherClient.opuid()));

        JSONObject offer = new JSONObject().put(CipherClient.typ(), CipherClient.ofr()).put(CipherClient.opuid(), 777)
                .put(CipherClient.ofr(), new JSONObject().put(CipherClient.sdp(), "v=0").toString());
        peer.publish(String.valueOf(me), offer.toString().getBytes("UTF-8"), 1, false);
        JSONObject hangUp = new JSONObject().put(CipherClient.typ(), CipherClient.rjc());
        peer.publish(String.valueOf(me), hangUp.toString().getBytes("UTF-8"), 1, false);
        // The offer reaches startCallFromRtc and the rjc message reaches onSignalingMessage; both
        // arrive from other threads, so the test waits until both counts are reached.
        waitFor(() -> offers.size() == 1 && signals.size() == 1);
        assertEquals(777, offers.get(0).getInt(CipherClient.opuid()));
        assertEquals(CipherClient.rjc(), signals.get(0).getString(CipherClient.typ()));

        // Outgoing candidates go to the peer's id as a JSON string under cdate().
        manager.sendSignal(new JSONObject().put(CipherClient.sdp(), "candidate:1"), 777);
        JSONObject candidate = poll();
        assertEquals(CipherClient.cdate(), candidate.getString(CipherClient.typ()));
        // The candidate is nested as a string, so it is parsed a second time to read its sdp.
        assertEquals("candidate:1", new JSONObject(candidate.getString(CipherClient.cdate())).getString(CipherClient.sdp()));
        peer.disconnect();
    }

    private JSONObject poll() throws InterruptedException {
        // Runs up to 100 rounds of 50 ms, about five seconds in all; the looper is idled each
        // round so that work posted to the main thread can run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject json = peerInbox.poll(50, TimeUnit.MILLISECONDS);
            if (json != null) {
                return json;
            }
        }
        throw new AssertionError("no message for the peer");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses the same five-second bound, and the final assert re-checks the condition so one
        // that never held fails here.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idleFor(long ms) throws InterruptedException {
        // A real sleep is needed because broker traffic runs on network threads that the paused
        // looper does not drive.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
