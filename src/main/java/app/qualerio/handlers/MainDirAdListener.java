/*
 * Ad listener for the directory activity that only logs a failed native ad load under the
 * Native_Ad tag, together with the error text.
 */
package app.qualerio.handlers;

import android.util.Log;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class MainDirAdListener extends AdListener {

    public final MainDirActivity activity;

    public MainDirAdListener(MainDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("Native_Ad", "Failed to load native ad: " + loadAdError.toString());
    }
}
