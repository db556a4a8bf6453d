/*
 * One shared instance owns the MQTT client. startCall creates and connects it, the connect
 * callback subscribes to this user's topic, and the message helpers publish JSON to a peer's
 * numeric topic. messageArrived sorts incoming messages into a refusal, an automatic acceptance,
 * an offer or a plain signal, and hands them to whichever CallListener is set. The context comes
 * from saveUserName, so startCall must run before any send or helper reads preferences.
 */
package com.bd.livevideochat.qualerio.signaling;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bd.livevideochat.qualerio.listeners.CallListener;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import java.util.Random;

import app.call.CipherUtils;
import c.x.AppUtils;
import chat.app.core.base.util.AppConfig;

/**
 * Signalling of the random video call over the MQTT broker whose address the splash stores under
 * pref vcptcc(). Each user listens on the topic of its numeric id (default pref "user_id"), and
 * every message is a JSON object whose typ() names it.
 */
public class CallManager implements MqttCallback, IMqttActionListener {
    private static final String TAG = "CallManager";
    private static CallManager instance;

    /**
     * Created by startCall and kept across calls; if it is still null, publish throws and send
     * only logs that.
     */
    public MqttAndroidClient connection;
    /**
     * Set by the screen in front; with none set, arriving messages are parsed and then dropped.
     */
    public CallListener listener;
    private Context context;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public void saveUserName(String name, Context ctx) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // a screen alive.
        context = ctx.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_name", name).apply();
    }

    /** Connects once (or again after a loss) and listens on this user's id; returns the connection. */
    public MqttAndroidClient startCall(String selfUsername, Context ctx) {
        saveUserName(selfUsername, ctx);
        try {
            if (connection == null) {
                // The broker address is stored encrypted in the package-named preferences file,
                // not the default file that holds the name and id.
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                String broker = CipherUtils.decrypt(prefs.getString(CipherClient.vcptcc(), ""));
                // The MQTT client id is "vc" plus the numeric user id, so the same user always
                // reconnects under the same client id.
                connection = new MqttAndroidClient(context, broker, "vc" + userId());
                connection.setCallback(this);
            }
            // This is checked apart from creation, so a lost connection reconnects on the existing
            // client; connect is asynchronous, and onSuccess subscribes.
            if (!connection.isConnected()) {
                connection.connect(new MqttConnectOptions(), null, this);
            }
        } catch (Exception e) {
            Log.e(TAG, "connect", e);
        }
        return connection;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        try {
            // QoS 1 delivers each message at least once, so a message can arrive twice.
            connection.subscribe(String.valueOf(userId()), 1);
        } catch (Exception e) {
            Log.e(TAG, "subscribe", e);
        }
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        Log.e(TAG, "connect failed", e);
    }

    public void makeCall(int userId) {
        send(message(CipherClient.nc()), userId);
    }

    public void hangUp(int userId) {
        send(message(CipherClient.rjc()), userId);
    }

    public void sendSignal(JSONObject candidate, int userId) {
        JSONObject json = message(CipherClient.cdate());
        // The candidate travels as a JSON string under the same key that names the message type.
        put(json, CipherClient.cdate(), candidate.toString());
        send(json, userId);
    }

    public void sendOffer(SessionDescription sdp, JSONObject sdpJson, int userId, boolean video, String name) {
        JSONObject json = message(CipherClient.ofr());
        // The offer's description goes out as a JSON string under the offer key, with the picture
        // field left empty.
        put(json, CipherClient.ofr(), sdpJson.toString());
        put(json, CipherClient.picurl(), "");
        send(json, userId);
    }

    public void sendAnswer(SessionDescription sdp, JSONObject sdpJson, int userId) {
        JSONObject json = message(CipherClient.ans());
        // The answer's description goes under the offer key too, so the receiver reads offers and
        // answers from the same field.
        put(json, CipherClient.ofr(), sdpJson.toString());
        send(json, userId);
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        try {
            // Payloads are read as UTF-8, matching send. Malformed JSON, or a missing type or
            // sender id, ends in the catch and is only logged.
            JSONObject json = new JSONObject(new String(mqttMessage.getPayload(), "UTF-8"));
            String type = json.getString(CipherClient.typ());
            if (listener == null) {
                return;
            }
            if (type.equals(CipherClient.nc()) && AppUtils.isReported(context, json.getString(CipherClient.opuid()), true)) {
                // A user this device reported is refused, and the waiting user searches again.
                hangUp(json.getInt(CipherClient.opuid()));
                listener.searchAndConnect();
            } else if (type.equals(CipherClient.nc())) {
                // A waiting user accepts the call request; the caller then sends its offer.
                send(message(CipherClient.rfc()), json.getInt(CipherClient.opuid()));
            } else if (type.equals(CipherClient.ofr())) {
                // false because an arriving offer makes this side the callee.
                listener.startCallFromRtc(json, false);
            } else {
                // Every other type goes here unchanged, including the replies from hangUp,
                // sendSignal, sendAnswer and the accept branch.
                listener.onSignalingMessage(json);
            }
        } catch (Exception e) {
            Log.e(TAG, "message", e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Nothing reconnects here; the next startCall finds the client disconnected and connects
        // it again.
        Log.w(TAG, "connection lost", cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /** A message of the given type, from this user (id, name and device id as call id). */
    private JSONObject message(String type) {
        // Every outgoing message carries the sender's id under opuid; messageArrived reads it to
        // know where to reply.
        JSONObject json = new JSONObject();
        put(json, CipherClient.typ(), type);
        put(json, CipherClient.opuid(), userId());
        put(json, CipherClient.onam(), PreferenceManager.getDefaultSharedPreferences(context).getString("user_name", ""));
        put(json, CipherClient.callid(), AppConfig.clientId);
        return json;
    }

    /**
     * A failed put is logged and that field left out, but the message is still sent.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Log.e(TAG, "json", e);
        }
    }

    private void send(JSONObject json, int userId) {
        try {
            // Not retained, so the broker keeps no copy for a later subscriber to the peer's
            // topic.
            connection.publish(String.valueOf(userId), json.toString().getBytes("UTF-8"), 1, false);
        } catch (Exception e) {
            Log.e(TAG, "publish", e);
        }
    }

    /** This user's numeric id, made once and kept in default pref "user_id". */
    private int userId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 stands for "no id yet", which is why a generated id never takes that value.
        int id = prefs.getInt("user_id", 0);
        if (id == 0) {
            // nextInt(MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so id falls between 1 and MAX_VALUE
            // - 1: never 0 and never overflowing.
            id = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            prefs.edit().putInt("user_id", id).apply();
        }
        return id;
    }
}
