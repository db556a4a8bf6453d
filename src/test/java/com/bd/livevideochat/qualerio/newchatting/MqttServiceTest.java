/*
 * Exercises MqttService's handling of incoming messages, its cleanup after a lost connection, and
 * a real round trip through a broker reached by AppConfig.connector. setUp gives every test a
 * fresh random UNIQUE_ID, a new AppConfig.Connector and a null MqttService.client, so state from
 * earlier tests cannot leak in. cell opens the chat database, reads the first column of the first
 * result row (null if the query returns no rows) and closes it again. Assertions then check the
 * stored rows and the broadcasts recorded by the shadow application.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import chat.app.core.base.util.AppConfig;
import core.chat.app.base.data.ChatDbHelper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A random id keeps this run's device topic apart from ids left on the broker by earlier
        // runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UNIQUE_ID", "me-" + UUID.randomUUID()).commit();
        AppConfig.connector = new AppConfig.Connector(app);
        MqttService.client = null;
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private String cell(String sql) {
        ChatDbHelper helper = new ChatDbHelper(app);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        helper.close();
        return value;
    }

    @Test
    public void chatMessagesAreStoredAndAnnouncedUnlessTheyHoldABlockedWord() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putStringSet(CipherClient.keyit(), Collections.singleton("spam")).commit();
        ChatDbHelper helper = new ChatDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE \"userP1\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO users (fuuid, fname, message) VALUES ('P1', 'Ann', '')");
        helper.close();
        MqttService service = Robolectric.setupService(MqttService.class);

        service.messageArrived("me", new MqttMessage("{\"c\":\"ch\",\"ms\":\"Buy SPAM now\",\"uuid\":\"P1\"}".getBytes()));
        // The blocked message is neither stored nor broadcast.
        assertEquals("0", cell("SELECT count(*) FROM userP1"));
        assertTrue(broadcasts().isEmpty());

        service.messageArrived("me", new MqttMessage("{\"c\":\"ch\",\"ms\":\"hello\",\"uuid\":\"P1\"}".getBytes()));
        // The stored row is an incoming type 2 message with isread 0, that is, unread.
        assertEquals("2|hello|0", cell("SELECT type || '|' || message || '|' || isread FROM userP1"));
        // The peer's users row now carries the latest message text.
        assertEquals("hello", cell("SELECT message FROM users WHERE fuuid = 'P1'"));
        Intent refresh = broadcasts().get(0);
        assertEquals("CONNECTION_CHAT_REFRESH", refresh.getAction());
        assertEquals("P1", refresh.getStringExtra("uuid"));
        assertEquals("hello", refresh.getStringExtra("ms"));

        String ack = "{\"c\":\"ack\",\"uuid\":\"P2\",\"nm\":\"Bo\",\"ctr\":\"DE\",\"gndr\":\"1\"}";
        service.messageArrived("me", new MqttMessage(ack.getBytes()));
        // An unknown "c" value produces no broadcast, so the total stays at 2.
        service.messageArrived("me", new MqttMessage("{\"c\":\"other\"}".getBytes()));
        assertEquals(2, broadcasts().size());
        assertEquals("CONNECTION_ACKNOWLEDGE", broadcasts().get(1).getAction());
        // An ack is passed on as its raw JSON in the "data" extra, unparsed.
        assertEquals(ack, broadcasts().get(1).getStringExtra("data"));
    }

    @Test
    public void aLostConnectionDropsTheClientEvenWhenItsDisconnectFails() {
        MqttService service = Robolectric.setupService(MqttService.class);
        // Never bound to Paho's service, so its disconnect throws.
        MqttService.client = new MqttAndroidClient(app, "tcp://127.0.0.1:1883", "dead-" + UUID.randomUUID());
        // connectionLost must still null the static client after disconnect throws.
        service.connectionLost(new Exception("lost"));
        assertNull(MqttService.client);
    }

    @Test
    public void aRequestPublishedToThisDeviceComesBackOverTheBroker() throws Exception {
        org.eclipse.paho.android.service.MqttService paho = Robolectric.setupService(org.eclipse.paho.android.service.MqttService.class);
        // Binds Paho's own service in-process so that MqttAndroidClient can connect under
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, org.eclipse.paho.android.service.MqttService.class), paho.onBind(new Intent()));
        // connect(true) is expected to start MqttService, as the next two lines check.
        AppConfig.connector.connect(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.class.getName(), start.getComponent().getClassName());
        // Creates the service from the started intent and runs onStartCommand with flags 0 and
        // startId 1.
        MqttService service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1).get();

        String request = "{\"c\":\"new\",\"uuid\":\"P3\",\"nm\":\"Cy\",\"ctr\":\"FR\",\"gndr\":\"2\"}";
        // A real-time deadline of 15 s, because the broker connection runs outside the simulated
        // clock.
        long end = System.currentTimeMillis() + 15000;
        // Publishes until the subscription to this device's own topic is in place.
        while (broadcasts().isEmpty() && System.currentTimeMillis() < end) {
            // Publishing repeats because a message sent before the subscription exists is never
            // delivered back.
            if (MqttService.client != null && MqttService.client.isConnected()) {
                // The request goes to this device's own topic with QoS 1 and is not retained.
                assertTrue(MqttService.publish(AppConfig.clientId, request, 1, false));
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AppConfig.clientId, MqttService.clientId);
        assertEquals("CONNECTION_ESTABLISH", broadcasts().get(0).getAction());
        assertEquals(request, broadcasts().get(0).getStringExtra("data"));
        // Tears down the live client so its callbacks cannot reach a later test.
        Peer.disconnect();
    }
}
