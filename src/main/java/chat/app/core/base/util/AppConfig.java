package chat.app.core.base.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bd.livevideochat.qualerio.newchatting.MqttService;

/**
 * The text chat's settings: this device's id (its MQTT client id and topic), the profile sent to
 * peers, and the connector that starts the MQTT service.
 */
public class AppConfig {
    /**
     * Set only by the Connector constructor; null until a Connector is made.
     */
    public static String clientId;
    public static String userName;
    public static String userGender;
    public static String userCountry;
    public static Connector connector;

    /** The application's context; set at startup. */
    public static class Connector extends ContextWrapper {

        public Connector(Context base) {
            super(base);
            // The same id MqttService takes as its client id: default prefs "UNIQUE_ID", else ANDROID_ID.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
            clientId = prefs.getString("UNIQUE_ID", null);
            // ANDROID_ID is used only when no id is stored yet, and is then saved so the same id
            // is used from then on.
            if (clientId == null) {
                clientId = Settings.Secure.getString(base.getContentResolver(), Settings.Secure.ANDROID_ID);
                // commit() writes before returning, so a later read of the default prefs sees the
                // id.
                prefs.edit().putString("UNIQUE_ID", clientId).commit();
            }
        }

        /** Starts MqttService, which connects to the broker unless it has a client already. */
        public void connect(boolean reconnect) {
            // Starting the service again while it runs reaches the same instance rather than a
            // second one.
            startService(new Intent(this, MqttService.class));
        }
    }
}
