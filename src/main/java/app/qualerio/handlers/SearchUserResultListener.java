/*
 * Volley response listener for the search activity whose handler does nothing with the response.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class SearchUserResultListener implements Response.Listener<JSONObject> {
    public final SearchActivity activity;

    public SearchUserResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

    }
}
