package shared.util;

import com.google.android.gms.ads.AdRequest;

/**
 * The ad request every AdMob load sends.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static AdRequest createAdRequest() {
        // A new request each call, with no targeting or extras set.
        return new AdRequest.Builder().build();
    }
}
