// Stand-in for Google Mobile Ads' AdListener (an AdLoader's failure callback).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
