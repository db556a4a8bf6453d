/*
 * Volley error listener for the search screen whose handler does nothing, so request failures go
 * unreported.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchScreenErrorListener implements Response.ErrorListener {
    public final SearchScreenCall activity;

    public SearchScreenErrorListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
