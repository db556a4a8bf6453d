package c.x;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Static helpers of the screens. */
public class t {

    /** A message's time (ms since the epoch, as text) as a clock time, e.g. "09:05 PM". */
    public static String Y(String time) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Shows a toast. */
    public static void N0(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
