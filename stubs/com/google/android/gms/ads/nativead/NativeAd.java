// Stand-in for Google Mobile Ads' NativeAd: a placeholder ad with a headline, a body and a call to action.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    /**
     * Fixed text here; a real ad carries the advertiser's content.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
