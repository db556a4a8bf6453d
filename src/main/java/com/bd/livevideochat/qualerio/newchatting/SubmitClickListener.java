/*
 * Handles the done button by checking the name first and then the country, then saving the profile
 * and finishing ProfileActivity in a way that depends on the chosen interstitial network. With a
 * ready Facebook ad, or when IronSource.d() is true, it shows a non-cancelable wait dialog and
 * posts a runnable for 1500 ms later, leaving the save to that ad's dismiss listener. Otherwise it
 * saves at once, shows a loaded AdMob interstitial if there is one, and finishes.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import common.prefs.PrefsUtils;

import com.bd.livevideochat.qualerio.application.MainApplication;
import com.ironsource.mediationsdk.IronSource;

import app.ui.dialog.DelayDialog;

public class SubmitClickListener implements View.OnClickListener {

    public final ProfileActivity profileActivity;

    public SubmitClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        // Read once here and passed to the runnables, so the delayed paths save the name as it was
        // at the click.
        String name = this.profileActivity.nameField.getText().toString();

        // The name is checked before the country, so with both empty only the name popup appears;
        // nothing is saved while a popup is shown.
        if (TextUtils.isEmpty(name)) {
            MainApplication.instance.showPopup(profileActivity, "Enter Name", "Enter your original Name to create profile", "OK");
        } else if (TextUtils.isEmpty(this.profileActivity.country)) {
            MainApplication.instance.showPopup(profileActivity, "Select Country", "Select your country where do you belong in", "OK");
        } else {
            switch (this.profileActivity.interstitialNetwork) {
                case FAN:
                    // The null check covers a Facebook interstitial that was never created. If its
                    // load errored, the AdMob fallback from onCreate may be in admobInterstitial,
                    // and the else branch shows it.
                    if (this.profileActivity.facebookInterstitial != null && this.profileActivity.facebookInterstitial.isAdLoaded()) {
                        this.profileActivity.progressDialog = new DelayDialog.InterstitialAdLoader(this.profileActivity);
                        this.profileActivity.progressDialog.cancelable = false;
                        this.profileActivity.progressDialog.show();
                        // The handler and runnable are stored on the activity so onPause or
                        // onDestroy can remove the callback before it fires.
                        this.profileActivity.handler = new Handler();
                        this.profileActivity.pendingRunnable = new ShowFacebookInterstitialRunnable(SubmitClickListener.this, name);
                        this.profileActivity.handler.postDelayed(this.profileActivity.pendingRunnable, 1500);
                    } else {
                        // Preferences are written before show() and finish(), so the profile is
                        // kept even when no ad is loaded.
                        PrefsUtils.putString(this.profileActivity, "nm", name);
                        PrefsUtils.putString(this.profileActivity, "gndr", this.profileActivity.gender + "");
                        PrefsUtils.putString(this.profileActivity, "ctr", this.profileActivity.country+"");
                        if (this.profileActivity.admobInterstitial != null) {
                            this.profileActivity.admobInterstitial.show(this.profileActivity);
                        }
                        this.profileActivity.finish();
                    }
                    break;
                // The AdMob path never waits: the interstitial is shown only if already loaded,
                // and finish() follows the show() call directly.
                case AM:
                    PrefsUtils.putString(this.profileActivity, "nm", name);
                    PrefsUtils.putString(this.profileActivity, "gndr", this.profileActivity.gender + "");
                    PrefsUtils.putString(this.profileActivity, "ctr", this.profileActivity.country+"");
                    if (this.profileActivity.admobInterstitial != null) {
                        this.profileActivity.admobInterstitial.show(this.profileActivity);
                    }
                    this.profileActivity.finish();
                    break;
                case IS_MEDN:
                    // Uses the same delayed-show pattern as FAN when IronSource.d() returns true.
                    // Otherwise the save-and-finish fallback shows any AdMob interstitial that
                    // ProfileActivity.a(...) loaded.
                    if (IronSource.d()) {
                        this.profileActivity.progressDialog = new DelayDialog.InterstitialAdLoader(this.profileActivity);
                        this.profileActivity.progressDialog.cancelable = false;
                        this.profileActivity.progressDialog.show();

                        this.profileActivity.handler = new Handler();
                        this.profileActivity.pendingRunnable = new ShowIronSourceInterstitialRunnable(SubmitClickListener.this, name);
                        this.profileActivity.handler.postDelayed(this.profileActivity.pendingRunnable, 1500);
                    } else {
                        PrefsUtils.putString(this.profileActivity, "nm", name);
                        PrefsUtils.putString(this.profileActivity, "gndr", this.profileActivity.gender + "");
                        PrefsUtils.putString(this.profileActivity, "ctr", this.profileActivity.country+"");
                        if (this.profileActivity.admobInterstitial != null) {
                            this.profileActivity.admobInterstitial.show(this.profileActivity);
                        }
                        this.profileActivity.finish();
                    }
                    break;
            }

        }
    }

}
