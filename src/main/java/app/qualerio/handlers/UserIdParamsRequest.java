/*
 * JSON object request whose only param is uid, the user id stored in the default shared
 * preferences.
 */
package app.qualerio.handlers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import d.b.c.w.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public class UserIdParamsRequest extends JsonObjectRequest {
    public final SearchScreenCall activity;

    public UserIdParamsRequest(SearchScreenCall activity, int method, String url, org.json.JSONObject jsonRequest, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        // With a null body, JsonRequest.getUrl sends uid only for GET requests, as a query string
        // entry.
        super(method, url, null, listener, errorListener);
        this.activity = activity;

    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Preferences are read each time the params are built, so a later change to the stored id
        // is picked up. If no user_id is stored, uid is sent as "0".
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        params.put("uid", String.valueOf(pref.getInt("user_id", 0)));
        return params;
    }
}
