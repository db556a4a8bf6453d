/*
 * Keeps one process-wide MQTT connection and turns incoming JSON messages into local broadcasts
 * and chat database rows. onStartCommand runs connect on a new thread each time. connect builds
 * the static client only when none exists, reading the broker host from a decrypted preference
 * value, and registers this service as the callback. messageArrived switches on the c field: new
 * and ack are forwarded as broadcasts carrying the raw JSON, while ch is stored in the peer's
 * table, mirrored into users and announced as CONNECTION_CHAT_REFRESH. connectionLost clears the
 * client so the next connect starts fresh, and publish sends only while connected.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.bd.livevideochat.qualerio.application.MainApplication;

import chat.app.core.base.util.AppConfig;
import core.chat.app.base.data.ChatDbHelper;
import core.chat.app.base.data.ConnectListener;
import app.call.CipherUtils;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements MqttCallback {

    public static String clientId;
    /**
     * Static so that other classes, such as MainActivity, can check the connection; it is null
     * until connect creates it and again after disconnect.
     */
    public static MqttAndroidClient client;
    /**
     * Counts connect attempts that reach client.connect; it is reset in onCreate and once the
     * limit in connect is passed.
     */
    public static int reconnectCount = 0;

    /**
     * @param topic - to
     * @param str   - json message
     * @return true if published
     */
    public static boolean publish(String topic, String str, int qos, boolean retained) {
        // When not connected, the message is not sent, a reconnect is requested through
        // AppConfig.connector and false is returned, so the caller must resend; str is encoded in
        // the platform default charset.
        try {
            if (client != null && client.isConnected()) {
                MqttMessage message = new MqttMessage(str.getBytes());
                message.setQos(qos);
                message.setRetained(retained);
                client.publish(topic, message);
                return true;
            } else {
                try {
                    AppConfig.connector.connect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Any failure, including malformed JSON or a missing field, is caught and printed, so one
        // bad message never escapes the callback.
        try {
            String newMessage = message.toString();
            JSONObject jsonObject = new JSONObject(newMessage);
            String code = jsonObject.get("c").toString();
            Intent myBroadcast = null;
            if (code.equalsIgnoreCase("new")) {
                myBroadcast = new Intent();
                myBroadcast.setAction("CONNECTION_ESTABLISH");
                myBroadcast.putExtra("data", newMessage);
            } else if (code.equalsIgnoreCase("ack")) {
                myBroadcast = new Intent();
                myBroadcast.setAction("CONNECTION_ACKNOWLEDGE");
                myBroadcast.putExtra("data", newMessage);
            } else if (code.equalsIgnoreCase("ch")) {

                // For ch, ms is the text and uuid names the peer whose table receives it.
                String sourceMessage = jsonObject.get("ms").toString();
                String destinationId = jsonObject.get("uuid").toString();

                // Text that MainApplication.isAllowedText rejects is dropped before anything is
                // stored or broadcast.
                if (!MainApplication.isAllowedText(sourceMessage)) {
                    return;
                }

                String tableName = "user" + destinationId;

                Context context = getApplicationContext();

                ChatDbHelper dbHelper = new ChatDbHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The same timestamp goes into the message row and the users row, so ordering
                // users by time puts this peer first.
                String messageTime = "" + System.currentTimeMillis();
                ContentValues dataRow = new ContentValues();
                dataRow.put("type", "2");
                dataRow.put("message", sourceMessage);
                dataRow.put("time", messageTime);
                // isread 0 is what MainActivity counts for the unread badge.
                dataRow.put("isread", 0);
                db.insert(ChatDbHelper.quoted(tableName), null, dataRow);
                db.close();
                dbHelper.close();


                ChatDbHelper dbHelper1 = new ChatDbHelper(getApplicationContext());
                SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("message", sourceMessage);
                values.put("time", messageTime);
                // update only changes an existing users row; a peer without one gets the message
                // stored in its table but no list entry.
                db1.update("users", values, "fuuid = ?", new String[]{destinationId});
                db1.close();
                dbHelper1.close();

                myBroadcast = new Intent();
                myBroadcast.setAction("CONNECTION_CHAT_REFRESH");
                myBroadcast.putExtra("uuid", destinationId);

                myBroadcast.putExtra("ms", sourceMessage);
            } else {
                myBroadcast = null;
            }

            if (myBroadcast != null) {
                // Only ch refreshes the chat list; an unknown code builds no intent and sends
                // nothing.
                sendBroadcast(myBroadcast);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        reconnectCount = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Thread mqttThread = new Thread(new Runnable() {
            public void run() {
                connect();
            }
        }, "MQTTservice");
        mqttThread.start();

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // connect again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * synchronized so that the threads started by repeated onStartCommand calls cannot both create
     * a client.
     */
    public synchronized void connect() {
        if (client != null) {
            return;
        }
        // Counts 0 to 3 are allowed to connect, so four attempts run; at 4 the counter resets, the
        // alarm is cancelled and nothing connects.
        if (reconnectCount > 3) {
            reconnectCount = 0;
            cancelAlarm();
            return;
        }
        try {
            clientId = getUniqueId();
            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            String encryptedToken = prefs.getString(CipherClient.livetalk(), CipherClient.ip());
            String token = CipherUtils.decrypt(encryptedToken);
            // If the decrypted value has no // separator, splitted[1] throws and the exception is
            // caught before client is assigned, leaving it null.
            String[] splitted = token.split("//");
            String brokerUrl = "tcp://" + splitted[1] + ":1883";
            client = new MqttAndroidClient(getApplicationContext(), brokerUrl, clientId);

            final MqttConnectOptions options = new MqttConnectOptions();
            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            // With clean session off, the broker keeps subscriptions and queued messages for this
            // client id between connections.
            options.setCleanSession(false);
            client.connect(options, null, new ConnectListener(this));
            // Counted once the connect call is issued, whatever its outcome, which is reported to
            // ConnectListener.
            reconnectCount++;
            client.setCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dropped even when the dead client fails to disconnect, so that connect() makes a new one
        client = null;
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Dropping the client here is what lets connect build a new one, since connect returns
        // early while client is set.
        disconnect();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    public void cancelAlarm() {
        try {
            Intent myIntent = new Intent(this, MqttService.class);
            // The cancel only takes effect if this PendingIntent matches the one used to schedule
            // the alarm: same service intent and request code 0.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is read from default preferences first; only when it is absent is ANDROID_ID taken
     * and saved with a synchronous commit, so later runs reuse the stored value. The static
     * clientId is overwritten as a side effect.
     */
    public String getUniqueId() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        clientId = sharedPrefs.getString("UNIQUE_ID", null);
        if (clientId == null) {
            clientId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("UNIQUE_ID", clientId);
            editor.commit();
        }
        return clientId;
    }

}
