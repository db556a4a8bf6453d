/*
 * JSON object request whose params carry the search activity's current user id as quid and its
 * opponent username as quname, both read when the params are built.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import d.b.c.w.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchUserParamsRequest extends JsonObjectRequest {
    public final SearchActivity activity;

    public SearchUserParamsRequest(SearchActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body passed up is null, so through JsonRequest.getUrl these params reach the server
        // only for GET requests, as query string entries.
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("quid", String.valueOf(activity.currentUser.getId()));
        params.put("quname", activity.opponentUsername);
        return params;
    }
}
