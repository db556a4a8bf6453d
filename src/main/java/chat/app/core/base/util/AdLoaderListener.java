package chat.app.core.base.util;

import android.util.Log;

import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Ad listener of the chat search screen's native ad: logs a failed load. */
public class AdLoaderListener extends AdListener {
    public final ChatSearchingUserActivity activity;

    public AdLoaderListener(ChatSearchingUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Only a failed load is handled; every other ad event keeps AdListener's default.
        Log.d("Native_Ad", "Failed to load native ad: " + adError.toString());
    }
}
