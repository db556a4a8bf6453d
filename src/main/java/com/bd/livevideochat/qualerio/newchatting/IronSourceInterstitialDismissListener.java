/*
 * IronSource interstitial listener that ShowIronSourceInterstitialRunnable installs. Only d()
 * acts: it saves name, gender and country to preferences and finishes ProfileActivity; the other
 * callbacks do nothing.
 */
package com.bd.livevideochat.qualerio.newchatting;

import common.prefs.PrefsUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialDismissListener implements InterstitialListener {

    public final ShowIronSourceInterstitialRunnable runnable;

    public IronSourceInterstitialDismissListener(ShowIronSourceInterstitialRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void a(IronSourceError ironSourceError) {

    }

    @Override
    public void d() {
        // Gender is stored as "1" or "0" and the country code as text, under the keys
        // ProfileActivity.onCreate reads back. finish() is called only after all three writes.
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "nm", runnable.name);
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "gndr", runnable.submitClickListener.profileActivity.gender + "");
        PrefsUtils.putString(runnable.submitClickListener.profileActivity, "ctr", runnable.submitClickListener.profileActivity.country+"");
        runnable.submitClickListener.profileActivity.finish();
    }

    @Override
    public void e() {

    }

    @Override
    public void h() {

    }

    @Override
    public void m() {

    }

    @Override
    public void i() {

    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }
}
