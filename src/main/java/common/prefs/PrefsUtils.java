package common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The user's own profile (name "nm", gender "gndr" as "1"/"0", country code "ctr"), kept in one
 * preferences file that every chat screen reads, and the network check the chat screens share.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // The "_profile" suffix keeps this file apart from the default preferences and the
        // package-named file.
        return context.getSharedPreferences(context.getPackageName() + "_profile", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background; a read right after still sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** True when there is an active network that is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as unavailable.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
