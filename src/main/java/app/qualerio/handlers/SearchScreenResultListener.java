/*
 * Volley response listener for the search screen whose handler does nothing, so a response is
 * received and then dropped.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import com.android.volley.Response;

public class SearchScreenResultListener implements Response.Listener<org.json.JSONObject> {
    public final SearchScreenCall activity;

    public SearchScreenResultListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void onResponse(org.json.JSONObject response) {

    }
}
