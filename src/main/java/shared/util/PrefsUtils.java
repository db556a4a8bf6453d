package shared.util;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app-wide Volley request queue, made once from the application context.
 */
public final class PrefsUtils {

    private static RequestQueue requestQueue;
    /** The QuickBlox search screen that was opened last. */
    public static Activity currentActivity;

    private PrefsUtils() {
    }

    /**
     * Synchronized so two threads racing on first use cannot build and start two queues.
     */
    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            // Volley.newRequestQueue's own set-up, without its link to the legacy Apache client.
            File cache = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
            // Started once here; nothing in this class stops it.
            requestQueue.start();
        }
    }

    /**
     * Builds the queue on the first call, so callers need not call init first.
     */
    public static RequestQueue getRequestQueue(Context context) {
        init(context);
        return requestQueue;
    }
}
