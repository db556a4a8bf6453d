// Stand-in for ironSource's IronSourceUtils.
package com.ironsource.mediationsdk.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class IronSourceUtils {
    private IronSourceUtils() {
    }

    /** Builds a metadata event's details: the key, the values asked for and the values applied. */
    public static JSONObject v(String key, List<String> values, List<String> applied) {
        try {
            return new JSONObject().put("key", key).put("values", new JSONArray(values)).put("applied", new JSONArray(applied));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs an internal message. */
    public static void a0(String message) {
        Log.i("IronSource", message);
    }
}
