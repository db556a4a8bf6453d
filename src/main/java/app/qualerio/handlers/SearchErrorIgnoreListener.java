/*
 * Volley error listener for the search activity whose handler does nothing, so a failed request
 * leaves the screen as it was.
 */
package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchErrorIgnoreListener implements Response.ErrorListener {
    public final SearchActivity activity;

    public SearchErrorIgnoreListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
