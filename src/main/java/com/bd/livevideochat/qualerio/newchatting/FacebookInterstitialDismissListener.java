/*
 * Ends the profile flow after a Facebook interstitial closes. On dismissal it saves name, gender
 * and country to preferences and finishes ProfileActivity; every other callback does nothing.
 */
package com.bd.livevideochat.qualerio.newchatting;

import common.prefs.PrefsUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialDismissListener implements InterstitialAdListener {

    public final ShowFacebookInterstitialRunnable runnable;

    public FacebookInterstitialDismissListener(ShowFacebookInterstitialRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Uses the same keys as SubmitClickListener's immediate-save paths ("nm", "gndr", "ctr"),
        // so ProfileActivity.onCreate restores them on the next open. The name is the one captured
        // in the runnable at click time, not the field's current text.
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "nm", runnable.name);
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "gndr", runnable.submitClickListener.profileActivity.gender + "");
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "ctr", runnable.submitClickListener.profileActivity.country+"");

        runnable.submitClickListener.profileActivity.finish();
    }
}
