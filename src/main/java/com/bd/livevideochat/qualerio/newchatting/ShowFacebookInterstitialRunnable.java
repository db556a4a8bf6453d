/*
 * Runs 1500 ms after a submit when a Facebook interstitial is loaded. It closes the wait dialog,
 * shows the ad, then calls loadAd again with a FacebookInterstitialDismissListener, whose
 * dismissal callback saves the profile and finishes the activity. name holds the text captured at
 * click time.
 */
package com.bd.livevideochat.qualerio.newchatting;

import com.facebook.ads.InterstitialAdListener;

public class ShowFacebookInterstitialRunnable implements Runnable {

    public final SubmitClickListener submitClickListener;
    public final String name;

    public ShowFacebookInterstitialRunnable(SubmitClickListener submitClickListener, String name) {
        this.submitClickListener = submitClickListener;
        this.name = name;
    }

    @Override
    public void run() {
        if (submitClickListener.profileActivity.progressDialog != null) {
            submitClickListener.profileActivity.progressDialog.dismiss();
        }
        submitClickListener.profileActivity.facebookInterstitial.show();
        InterstitialAdListener interstitialAdListener = new FacebookInterstitialDismissListener(ShowFacebookInterstitialRunnable.this);
        submitClickListener.profileActivity.facebookInterstitial.loadAd(submitClickListener.profileActivity.facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
