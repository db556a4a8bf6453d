/*
 * IronSource counterpart of the Facebook runnable, run 1500 ms after a submit when IronSource.d()
 * returned true. It closes the wait dialog, calls IronSource.j(), then installs an
 * IronSourceInterstitialDismissListener carrying the name, whose d() saves the profile and
 * finishes.
 */
package com.bd.livevideochat.qualerio.newchatting;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class ShowIronSourceInterstitialRunnable implements Runnable {

    public final SubmitClickListener submitClickListener;
    public final String name;

    public ShowIronSourceInterstitialRunnable(SubmitClickListener submitClickListener, String name) {
        this.submitClickListener = submitClickListener;
        this.name = name;
    }

    @Override
    public void run() {
        if (submitClickListener.profileActivity.progressDialog != null) {
            submitClickListener.profileActivity.progressDialog.dismiss();
        }
        IronSource.j();
        InterstitialListener interstitialAdListener = new IronSourceInterstitialDismissListener(ShowIronSourceInterstitialRunnable.this);
        IronSource.setInterstitialListener(interstitialAdListener);
    }
}
