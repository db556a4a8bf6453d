/*
 * Shows a screen with a number picker for the user's age, saves the picked age and opens the next
 * activity, while loading banner and interstitial ads from the Facebook, Google (AdMob) or
 * IronSource SDK. onCreate reads two integer flags from the package-named preferences to choose
 * the interstitial network and the banner network, starts an interstitial load, and posts the
 * banner load so it runs after layout. The field adMobInterstitial ties the flows together: the
 * AdMob load callback fills it, the full-screen callback clears it, and the Facebook onError
 * handlers and IronSource a() callbacks load into it as a fallback. The next-button and back
 * handlers show whichever interstitial is ready, in some paths after a 1.5 second loading dialog,
 * and onPause and onDestroy cancel that pending step.
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.bd.livevideochat.qualerio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.shawnlin.numberpicker.NumberPicker;

import app.qualerio.handlers.BaseActivity;
import app.ui.dialog.DelayDialog;
import app.call.AdNetwork;
import shared.util.StringUtil;

import net.idik.lib.cipher.so.CipherClient;

/**
 * The activity registers itself as the IronSource interstitial listener in onCreate when the
 * IS_MEDN network is chosen; of its listener methods, only a() has a body.
 */
public class CredLogActivity extends BaseActivity implements InterstitialListener {
    public SharedPreferences prefs = null;
    public AdView adMobBanner;
    public InterstitialAd fbInterstitialAd;
    public com.facebook.ads.AdView fbBanner;
    /**
     * Holds a loaded AdMob interstitial. The load callback sets it, and the full-screen callback
     * resets it to null once the ad shows or fails to show, so a non-null value is an ad that has
     * not been shown yet.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Chosen once in onCreate from stored flags and never changed afterwards; every later switch
     * branches on these two values.
     */
    public AdNetwork interstitialNetwork, bannerNetwork;
    public FullScreenContentCallback adMobFullScreenCallback;
    public InterstitialAdLoadCallback adMobLoadCallback;

    public LinearLayout bannerContainer;
    public SharedPreferences.Editor prefsEditor;
    public NumberPicker agePicker;
    /**
     * The runnable and its handler are kept in fields so onPause and onDestroy can remove a
     * delayed ad step that has not run yet.
     */
    public Runnable adRunnable;
    public Handler adHandler;
    /**
     * Non-cancelable dialog shown during the 1.5 second wait before a Facebook or IronSource
     * interstitial; both the delayed runnable and the lifecycle hooks dismiss it.
     */
    public DelayDialog.InterstitialAdLoader loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credlog);


        // The flag defaults to 1 when absent. Mapping: 0 gives FAN, 2 gives IS_MEDN, and 1 or any
        // other value, such as 5 or -1, falls through to AM.
        int interstitialFlagsInt = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.interstitialflag(), 1);

        switch (interstitialFlagsInt) {
            case 0:
                interstitialNetwork = AdNetwork.FAN;
                break;
            case 1:
            default:
                interstitialNetwork = AdNetwork.AM;
                break;
            case 2:
                interstitialNetwork = AdNetwork.IS_MEDN;
                break;
        }

        // Same mapping as the interstitial flag, read from a separate key, so banner and
        // interstitial can come from different SDKs.
        int bannerFlagsInt = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.bannerflag(), 1);

        switch (bannerFlagsInt) {
            case 0:
                bannerNetwork = AdNetwork.FAN;
                break;
            case 1:
            default:
                bannerNetwork = AdNetwork.AM;
                break;
            case 2:
                bannerNetwork = AdNetwork.IS_MEDN;
                break;
        }

        // This preferences instance holds the saved age; the click handler writes it through
        // prefsEditor and the end of onCreate reads it back into the picker.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Created before any load call so that onAdLoaded in the load callback below can attach it
        // to each new AdMob interstitial.
        adMobFullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                adMobInterstitial = null;
                // After dismissal, a fresh AdMob interstitial is requested at once with the stored
                // ad unit id, falling back to the R.string.intid resource, so a later click or
                // back press can show another ad.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                        adMobLoadCallback);
            }

            // The field is cleared on a failed show as well, so the failed ad is not offered
            // again; no reload is started on this path.
            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when ad fails to show.
                adMobInterstitial = null;
                Log.d("TAG", "The ad failed to show.");
            }

            // Clearing on show means each loaded interstitial is used at most once; the reload
            // happens only in the dismissal callback.
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                adMobInterstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        };
        // Every AdMob interstitial load in this activity, including the fallbacks from the other
        // SDKs, reports here.
        adMobLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                adMobInterstitial = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Attaching the full-screen callback here is what later clears the field and
                // triggers the reload when this ad is dismissed.
                adMobInterstitial = interstitialAd;
                adMobInterstitial.setFullScreenContentCallback(adMobFullScreenCallback);

                Log.i("TAG", "onAdLoaded");
            }
        };
        // Begins preloading the interstitial for the chosen network, so an ad may be ready by the
        // time the user taps the button or presses back.
        switch (interstitialNetwork) {

            case FAN:
                // The Facebook interstitial uses the stored placement id, or the R.string.fint
                // resource when none is stored.
                fbInterstitialAd = new InterstitialAd(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed Facebook load falls back to an AdMob interstitial; the else
                        // branches in the click and back handlers can then show it through
                        // adMobInterstitial.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                adMobLoadCallback);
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
                }).build());


                break;
            case AM:
                // With AM selected, only adMobInterstitial is ever filled, so the click and back
                // handlers check that field alone.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                        adMobLoadCallback);
                break;
            case IS_MEDN:

                IronSource.f();
                // Registers this activity, so a call to its a() method loads an AdMob interstitial
                // as the fallback.
                IronSource.setInterstitialListener(this);
                break;
        }

        bannerContainer = findViewById(R.id.fabbancontainer);
        // Posting to the container runs the banner setup after the view has been laid out, so
        // loadAdMobBanner can read a real container width rather than 0.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {

                switch (bannerNetwork) {

                    case FAN:
                        // The Facebook banner uses the stored placement id, or R.string.fban, at
                        // the fixed BANNER_HEIGHT_90 size.
                        fbBanner = new com.facebook.ads.AdView(CredLogActivity.this, getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On a Facebook banner error the same container is reused for an
                                // adaptive AdMob banner.
                                loadAdMobBanner(CredLogActivity.this);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is added only after it loads, and any earlier child
                                // is removed first so at most one banner shows.
                                bannerContainer.removeAllViews();
                                bannerContainer.setVisibility(View.VISIBLE);
                                bannerContainer.addView(fbBanner);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }


                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }


                        };
                        fbBanner.loadAd(fbBanner.buildLoadAdConfig().withAdListener(listener).build());
                        break;
                    case AM:
                        loadAdMobBanner(CredLogActivity.this);
                        break;
                    case IS_MEDN:
                        // IronSource is initialised here for the banner unit only, with the app
                        // key from resources, before the banner layout is created.
                        IronSource.init(CredLogActivity.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(CredLogActivity.this, ISBannerSize.d);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);


                        // Index 0 puts the IronSource banner first in the container, filling its
                        // width with wrap-content height.
                        bannerContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void p() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The removal is posted to the UI thread because view changes must
                                // run there; an empty container is what remains when the banner
                                // fails.
                                CredLogActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer.removeAllViews();
                                    }
                                });

                            }

                            @Override
                            public void q() {

                            }


                        });

                        IronSource.e(ironSourceBanner);
                        break;
                }
            }
        });
        // The picker is looked up at the end of onCreate; that is early enough, since no click can
        // arrive before onCreate returns.
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age is saved before any ad or navigation logic, so every branch below keeps
                // it. apply writes it in the background.
                prefsEditor.putInt("ageofuser", agePicker.getValue());
                prefsEditor.apply();

                switch (interstitialNetwork) {

                    case FAN:
                        // If the Facebook interstitial is loaded, the next screen opens only after
                        // that ad is dismissed; otherwise the next screen opens at once and any
                        // AdMob fallback ad is shown on top.
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            // Show a short loading dialog before the interstitial appears
                            loadingDialog = new DelayDialog.InterstitialAdLoader(CredLogActivity.this);
                            // Non-cancelable, so the user cannot dismiss the wait and leave the
                            // runnable to show an ad over a changed screen.
                            loadingDialog.cancelable = false;
                            loadingDialog.show();
                            adHandler = new Handler();
                            adRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    // After showing, the same object is reloaded with a new
                                    // listener that handles dismissal, so navigation to the next
                                    // screen hangs off that listener.
                                    fbInterstitialAd.show();
                                    fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Starts another Facebook load right after dismissal
                                            // so the ad can be shown again if the user comes back
                                            // to this screen.
                                            fbInterstitialAd.loadAd();

                                            // The callty flag picks the destination: true opens
                                            // LoginActivity, false or missing opens
                                            // LoginScreenCall. The same test is repeated in each
                                            // branch.
                                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                                startActivity(new Intent(CredLogActivity.this,LoginActivity.class));
                                            } else {
                                                startActivity(new Intent(CredLogActivity.this, LoginScreenCall.class));
                                            }

                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // If reloading the Facebook ad fails, an AdMob
                                            // interstitial is loaded instead.
                                            com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                                    adMobLoadCallback);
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
                                    }).build());
                                }
                            };
                            // Shows the dialog for 1500 ms before the ad; onPause and onDestroy
                            // remove this runnable if the screen goes away first.
                            adHandler.postDelayed(adRunnable, 1500);

                        } else {
                            // No Facebook ad is ready, so navigation happens at once; a fallback
                            // AdMob ad, if one loaded, is then shown from this activity.
                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                startActivity(new Intent(CredLogActivity.this, LoginActivity.class));
                            } else {
                                startActivity(new Intent(CredLogActivity.this, LoginScreenCall.class));
                            }
                            // The early return skips the ad show when nothing is loaded;
                            // navigation has already started above.
                            if (adMobInterstitial == null) {

                                return;
                            }
                            adMobInterstitial.show(CredLogActivity.this);
                        }

                        break;
                    case AM:
                        // With AM the next screen always opens first, and a ready interstitial is
                        // shown only when the field is non-null.
                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                            startActivity(new Intent(CredLogActivity.this, LoginActivity.class));
                        } else {
                            startActivity(new Intent(CredLogActivity.this, LoginScreenCall.class));
                        }
                        if (adMobInterstitial == null) {

                            return;
                        }
                        adMobInterstitial.show(CredLogActivity.this);
                        break;
                    case IS_MEDN:
                        // The delayed IronSource path runs only when IronSource.d() returns true;
                        // otherwise it behaves like the AM branch.
                        if (IronSource.d()) {
                            loadingDialog = new DelayDialog.InterstitialAdLoader(CredLogActivity.this);
                            loadingDialog.cancelable = false;
                            loadingDialog.show();
                            adHandler = new Handler();
                            adRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    // A new listener replaces this activity as the IronSource
                                    // listener, so navigation now goes through the anonymous d()
                                    // below rather than the activity's empty d().
                                    IronSource.j();
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void m() {

                                        }

                                        @Override
                                        public void e() {

                                        }

                                        @Override
                                        public void d() {
                                            // Starts the next screen, choosing it by the callty
                                            // flag as elsewhere, then calls IronSource.f() again,
                                            // as onCreate does for this network.
                                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                                startActivity(new Intent(CredLogActivity.this, LoginActivity.class));
                                            } else {
                                                startActivity(new Intent(CredLogActivity.this, LoginScreenCall.class));
                                            }
                                            IronSource.f();
                                        }

                                        @Override
                                        public void c(IronSourceError ironSourceError) {

                                        }

                                        @Override
                                        public void a(IronSourceError ironSourceError) {
                                            // As in the activity's own a(), an AdMob interstitial
                                            // is loaded as the fallback.
                                            com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                                    adMobLoadCallback);
                                        }

                                        @Override
                                        public void h() {

                                        }

                                        @Override
                                        public void i() {

                                        }
                                    });
                                }
                            };
                            adHandler.postDelayed(adRunnable, 1500);

                        } else {
                            // When IronSource.d() returns false, navigation happens at once and
                            // any loaded AdMob fallback is shown.
                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                startActivity(new Intent(CredLogActivity.this, LoginActivity.class));
                            } else {
                                startActivity(new Intent(CredLogActivity.this, LoginScreenCall.class));
                            }
                            if (adMobInterstitial == null) {

                                return;
                            }
                            adMobInterstitial.show(CredLogActivity.this);
                        }
                        break;
                }
            }
        });

        // Looked up after the click listener is set; the listener reads agePicker only when
        // clicked.
        agePicker = findViewById(R.id.number_picker);

        // Restores the last saved age, or 22 when none has been stored.
        agePicker.setValue(prefs.getInt("ageofuser", 22));
    }

    @Override
    public void m() {

    }

    @Override
    public void e() {

    }

    @Override
    public void d() {

    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }

    /**
     * The only IronSource listener method with a body: it requests an AdMob interstitial so the
     * fallback branches can show one.
     */
    @Override
    public void a(IronSourceError ironSourceError) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                adMobLoadCallback);
    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    /**
     * super.onBackPressed is never called; each branch closes the screen with finish, either at
     * once or from an ad listener.
     */
    @Override
    public void onBackPressed() {
        switch (interstitialNetwork) {

            case FAN:
                // When the Facebook ad is ready, finish is deferred until the dismissal callback
                // of the reloaded listener, so the activity stays alive while the ad is on screen.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    loadingDialog = new DelayDialog.InterstitialAdLoader(CredLogActivity.this);
                    loadingDialog.cancelable = false;
                    loadingDialog.show();
                    adHandler = new Handler();
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            fbInterstitialAd.show();
                            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    // Closing happens here, after the ad is dismissed, rather than
                                    // right after the back press.
                                    finish();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                            adMobLoadCallback);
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
                            }).build());
                        }
                    };
                    adHandler.postDelayed(adRunnable, 1500);
                } else {
                    // The AdMob ad is shown and then finish runs at once; the ad is launched from
                    // this activity, which is already finishing.
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show(this);
                    }
                    finish();
                }
                break;
            // Shows the AdMob ad if one is loaded, and always finishes, whether or not an ad was
            // available.
            case AM:
                if (adMobInterstitial != null) {
                    adMobInterstitial.show(this);
                }
                finish();
                break;
            case IS_MEDN:
                // Same gate as the click handler: the delayed IronSource path only when
                // IronSource.d() returns true.
                if (IronSource.d()) {
                    loadingDialog = new DelayDialog.InterstitialAdLoader(CredLogActivity.this);
                    loadingDialog.cancelable = false;
                    loadingDialog.show();
                    adHandler = new Handler();
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            IronSource.j();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void m() {

                                }

                                @Override
                                public void e() {

                                }

                                @Override
                                public void d() {
                                    // This listener's d() closes the screen, in place of opening a
                                    // new one as in the click handler.
                                    finish();
                                }

                                @Override
                                public void c(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void a(IronSourceError ironSourceError) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(CredLogActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                            adMobLoadCallback);
                                }

                                @Override
                                public void h() {

                                }

                                @Override
                                public void i() {

                                }
                            });
                        }
                    };
                    adHandler.postDelayed(adRunnable, 1500);
                } else {
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show(this);
                    }
                    finish();
                }
                break;

        }
    }

    /**
     * Static and taking the activity explicitly, so the Facebook banner's error listener and the
     * AM case can both call it; it replaces whatever is in the container with a new AdMob banner.
     */
    public static void loadAdMobBanner(CredLogActivity activity) {
        activity.adMobBanner = new AdView(activity);
        // Ad unit id comes from preferences, falling back to the R.string.banid resource.
        activity.adMobBanner.setAdUnitId(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(), activity.getResources().getString(R.string.banid)));

        // Clearing the container first keeps only this banner in it, even after a failed Facebook
        // banner.
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.adMobBanner);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // density is the scale from dp to pixels, e.g. 2.75 on a screen where one dp is 2.75
        // pixels.
        float densityDpi = outMetrics.density;

        // Usually non-zero because this method runs from a posted runnable or a later ad callback,
        // after layout.
        float adWidthPixels = activity.bannerContainer.getWidth();

        // Fall back to the screen width while the container is not laid out yet
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating: a 1080 pixel container at density 2.75 gives 392.7,
        // cast to 392.
        int adWidth = (int) (adWidthPixels / densityDpi);
        // The SDK picks the height for a full-width anchored banner at this dp width in the
        // current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        activity.adMobBanner.setAdSize(adSize);
        // The banner uses a plain AdRequest built here, while interstitial loads use
        // StringUtil.createAdRequest.
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adMobBanner.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Each ad object is destroyed only if it was created, since which ones exist depends on
        // the chosen networks.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        super.onDestroy();
        // Removing the pending runnable stops a delayed ad step from running after the activity is
        // destroyed.
        if (adHandler!=null && adRunnable !=null){
            adHandler.removeCallbacks(adRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause, and IronSource gets its lifecycle call
        // after it.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        if (ironSourceBanner != null)
            IronSource.b(ironSourceBanner);

        // Leaving the screen during the 1.5 second wait cancels that ad step and closes its
        // dialog, so neither an ad nor navigation follows from it.
        if (adHandler!=null && adRunnable !=null){
            adHandler.removeCallbacks(adRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: IronSource and the AdMob banner are resumed after super.onResume; a
        // cancelled ad step is not started again.
        super.onResume();
        IronSource.onResume(this);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }




}
