package c.x;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers of the app's screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    private static String reportedKey(boolean video) {
        return video ? "reported_video_users" : "reported_chat_users";
    }

    /** Whether this device reported the user id, in the video list or the chat list. */
    public static boolean isReported(Context context, String id, boolean video) {
        // Both lists live in the prefs file named after the package, under separate keys.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getStringSet(reportedKey(video), new HashSet<>()).contains(id);
    }

    /** Keeps the reported user id, in the video list or the chat list. */
    public static void addReported(Context context, String id, boolean video) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A copy is edited and stored, because the set returned by getStringSet must not be
        // changed in place. Adding an id twice keeps it once.
        Set<String> ids = new HashSet<>(prefs.getStringSet(reportedKey(video), new HashSet<>()));
        ids.add(id);
        prefs.edit().putStringSet(reportedKey(video), ids).apply();
    }

    /** A message's time (ms since the epoch, as text) as a clock time, e.g. "09:05 PM". */
    public static String formatTime(String time) {
        try {
            // Uses the device's locale and default time zone; a new formatter is built on every
            // call.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Shows a toast. */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
