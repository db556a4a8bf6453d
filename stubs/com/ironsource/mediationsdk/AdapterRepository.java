// Stand-in for ironSource's internal AdapterRepository: metadata and the loaded adapters (none here).
package com.ironsource.mediationsdk;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRepository {
    /** The instance, and the lock that guards it. */
    public static final AdapterRepository g = new AdapterRepository();
    public static final Object h = new Object();
    /** Loaded adapters, ad-unit adapters and stored metadata. */
    public final Map<String, AbstractAdapter> a = new HashMap<>();
    public final Map<String, AdapterBaseWrapper> b = new HashMap<>();
    public final Map<String, List<String>> e = new HashMap<>();

    /** Reports an error event. */
    public void i(int code, String message) {
        Log.e("IronSource", code + ": " + message);
    }

    /** Logs an internal message. */
    public void h(String message) {
        Log.i("IronSource", message);
    }
}
