/*
 * Ad listener for the search screen that only logs a failed native ad load under the Native_Ad
 * tag, with the error text.
 */
package app.qualerio.handlers;

import android.util.Log;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class SearchScreenAdListener extends AdListener {
    public final SearchScreenCall activity;

    public SearchScreenAdListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("Native_Ad", "Failed to load native ad: " + adError.toString());
    }
}
