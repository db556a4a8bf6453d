package app.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private "VideoChatApp" preferences file. Every method fetches it again into
 * the static field.
 */
public class PrefsStore {

    public static SharedPreferences prefs;
    
    /**
     * Writes a boolean value to shared preferences storage
     *
     * @param key the key associated with the value
     * @param value the boolean to write
     * @param context context
     */
    public static void writeBoolean(String key, boolean value, Context context) {
        prefs = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
            
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }

    /**
     * Reads a string value from shared preferences storage.
     *
     * @param key key for the string value
     * @param defaultValue the default string should no string be found
     * @param context context
     * @return the string read from storage
     */
    public static String readString(String key, String defaultValue, Context context) {
        prefs = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);

        // defaultValue is returned when the key is absent. A non-string value under the key throws
        // ClassCastException.
        String value = prefs.getString(key, defaultValue);

        return value;
    }

    /** Reads a boolean value that writeBoolean stored, or defaultValue when there is none. */
    public static boolean readBoolean(String key, boolean defaultValue, Context context) {
        prefs = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

}
