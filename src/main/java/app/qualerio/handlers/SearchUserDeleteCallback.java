/*
 * Callback for deleting the current user from the search activity. Success does nothing, and a
 * failure is logged at error level together with the response exception.
 */
package app.qualerio.handlers;

import android.os.Bundle;
import android.util.Log;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.errors.ResponseException;

public class SearchUserDeleteCallback implements EntityCallback {
    public final SearchActivity activity;

    public SearchUserDeleteCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, Bundle bundle) {

    }

    @Override
    public void onError(ResponseException responseError) {
        Log.e("SearchActivity", "Current user wasn't deleted from QB " + responseError);
    }
}
