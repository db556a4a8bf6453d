/*
 * Shows a full-screen ad when the user moves on to SearchScreenCall or leaves. onCreate reads a
 * network choice from shared preferences into adType, builds the AdMob callbacks and preloads an
 * ad for that network; the image click and the back press branch on adType again. On the Facebook
 * and IronSource paths a non-cancelable dialog is shown and adHandler runs adRunnable 1.5 seconds
 * later to show the ad. The Facebook onError callback and the IronSource listener's a callback
 * load an AdMob interstitial instead, which adLoadCallback stores in admobInterstitial. onPause
 * and onDestroy remove the pending runnable and dismiss the dialog, so no delayed ad starts after
 * the screen is gone.
 */
package com.bd.livevideochat.qualerio.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bd.livevideochat.qualerio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.call.AdNetwork;
import app.ui.dialog.DelayDialog;
import app.ui.dialog.DialogHelper;

import net.idik.lib.cipher.so.CipherClient;

import shared.util.StringUtil;

public class ConnectNowtoCall extends AppCompatActivity implements InterstitialListener {
    /**
     * Shown at the end of onCreate and dismissed by a runnable 3.5 seconds later.
     */
    public DialogHelper.Session loadingDialog;
    public ImageView connectNowImage;
    /**
     * Set once in onCreate from the preference flag. The ordinal 0 branches use the Facebook
     * interstitial, 1 uses AdMob and 2 uses IronSource.
     */
    public AdNetwork adType;
    /**
     * Non-cancelable dialog shown during the 1.5 second wait before an ad; dismissed by the
     * runnable, by onPause or by onDestroy.
     */
    public DelayDialog.InterstitialAdLoader adDialog;
    /**
     * Kept in fields, together with adRunnable, so that onPause and onDestroy can cancel a delayed
     * ad display.
     */
    public Handler adHandler;
    public Runnable adRunnable;
    /**
     * Created only on the ordinal 0 path; onDestroy destroys it.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Set by adLoadCallback on a successful load and cleared on a failed load, a failed show, a
     * show or a dismissal, so a non-null value is a loaded ad that has not been shown yet.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public FullScreenContentCallback fullScreenContentCallback;
    public InterstitialAdLoadCallback adLoadCallback;
    /**
     * Passed on to SearchScreenCall; onCreate replaces it with the self_username extra, which is
     * null when the intent lacks that extra.
     */
    public String selfUsername = " ";

    /**
     * Loads an AdMob interstitial into adLoadCallback, using the unit id stored under the
     * key_admob_int key, or the intid resource when none is stored.
     */
    @Override
    public void a(IronSourceError error) {
        // Fall back to AdMob
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                StringUtil.createAdRequest(), adLoadCallback);
    }

    @Override
    public void onBackPressed() {
        int ordinal = adType.ordinal();
        // The ordinal values match the branches set up in onCreate.
        if (ordinal == 0) {
            InterstitialAd fbAd = this.fbInterstitial;
            if (fbAd != null && fbAd.isAdLoaded()) {
                DelayDialog.InterstitialAdLoader dialog = new DelayDialog.InterstitialAdLoader(this);
                adDialog = dialog;
                // Non-cancelable, so the user cannot dismiss it during the delay.
                dialog.cancelable = false;
                dialog.show();
                adHandler = new Handler();
                adRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DelayDialog.InterstitialAdLoader dialog = ConnectNowtoCall.this.adDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Shows the loaded ad, then loads the next one with a listener whose
                        // dismissal callback finishes the activity and whose error callback loads
                        // AdMob instead.
                        ConnectNowtoCall.this.fbInterstitial.show();
                        ConnectNowtoCall.this.fbInterstitial.loadAd(ConnectNowtoCall.this.fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError error) {
                                Context context = ConnectNowtoCall.this;
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                        .getString(CipherClient.key_admob_int(),
                                        context.getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                        ConnectNowtoCall.this.adLoadCallback);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {}

                            @Override
                            public void onAdLoaded(Ad ad) {}

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                ConnectNowtoCall.this.finish();
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {}

                            @Override
                            public void onLoggingImpression(Ad ad) {}
                        }).build());
                    }
                };
                // The ad appears 1.5 seconds after the dialog, and the method returns without
                // finishing; finishing is left to the callbacks the runnable registers.
                adHandler.postDelayed(adRunnable, 1500L);
                return;
            }
            // The Facebook ad is not loaded: show the AdMob ad if one is ready, then finish below.
            if (admobInterstitial != null) {
                admobInterstitial.show(this);
            }
        } else if (ordinal == 1) {
            if (admobInterstitial != null) {
                admobInterstitial.show(this);
            }
        } else if (ordinal == 2) {
            // The delayed IronSource path is taken only when IronSource.d() returns true.
            if (IronSource.d()) {
                DelayDialog.InterstitialAdLoader dialog = new DelayDialog.InterstitialAdLoader(this);
                adDialog = dialog;
                dialog.cancelable = false;
                dialog.show();
                adHandler = new Handler();
                adRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DelayDialog.InterstitialAdLoader dialog = ConnectNowtoCall.this.adDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        IronSource.j();
                        // Registered after IronSource.j(); its d override finishes the activity
                        // and its a override loads AdMob.
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            @Override
                            public void a(IronSourceError error) {
                                Context context = ConnectNowtoCall.this;
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                        .getString(CipherClient.key_admob_int(),
                                        context.getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                        ConnectNowtoCall.this.adLoadCallback);
                            }

                            @Override
                            public void c(IronSourceError error) {}

                            @Override
                            public void d() {
                                ConnectNowtoCall.this.finish();
                            }

                            @Override
                            public void e() {}

                            @Override
                            public void h() {}

                            @Override
                            public void i() {}

                            @Override
                            public void m() {}
                        });
                    }
                };
                adHandler.postDelayed(adRunnable, 1500L);
                return;
            }
            if (admobInterstitial != null) {
                admobInterstitial.show(this);
            }
        } else {
            // An ordinal above 2 leaves the activity open.
            return;
        }
        // Reached by every branch that did not return, so the activity closes whether or not an ad
        // was shown.
        finish();
    }

    /**
     * Sets up the views, the ad objects for adType and the click handlers; the loading dialog
     * stays up for 3.5 seconds.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.connect_now);
        connectNowImage = findViewById(R.id.connectnow);
        Button button = findViewById(R.id.connectnow_button);
        try {
            // The catch only logs, so after an exception selfUsername keeps its default of a
            // single space.
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }
        (loadingDialog = new DialogHelper.Session(this)).cancelable = false;
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Which interstitial network to use: 0 = Facebook, 2 = IronSource, otherwise AdMob
        AdNetwork type = AdNetwork.AM;
        // The default of 1 applies when nothing is stored, which keeps the AM choice.
        int flag = sharedPreferences.getInt(CipherClient.interstitialflag(), 1);
        if (flag == 0) {
            type = AdNetwork.FAN;
        } else if (flag == 2) {
            type = AdNetwork.IS_MEDN;
        }
        adType = type;
        // Every outcome clears admobInterstitial so the same ad is never shown twice; dismissal
        // also starts loading the next one.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
                ConnectNowtoCall activity = ConnectNowtoCall.this;
                // Cleared before the reload, so the dismissed ad is not reused while the next one
                // loads.
                activity.admobInterstitial = null;
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.key_admob_int(), activity.getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(), ConnectNowtoCall.this.adLoadCallback);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                ConnectNowtoCall.this.admobInterstitial = null;
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                ConnectNowtoCall.this.admobInterstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        };
        // On success stores the ad and attaches fullScreenContentCallback, which handles what
        // happens after it is shown.
        adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.i("TAG", error.getMessage());
                ConnectNowtoCall.this.admobInterstitial = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                ConnectNowtoCall activity = ConnectNowtoCall.this;
                activity.admobInterstitial = ad;
                ad.setFullScreenContentCallback(activity.fullScreenContentCallback);
                Log.i("TAG", "onAdLoaded");
            }
        };
        // Preloads for the chosen network so the first click or back press can show an ad.
        int ordinal = adType.ordinal();
        if (ordinal == 0) {
            // The unit id comes from the preferences under the key_faudience_int key, with the
            // fint resource as the default.
            fbInterstitial = new InterstitialAd(this,
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
            // Only onError acts here: a failed Facebook load loads AdMob into admobInterstitial,
            // which the click and back paths then use.
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Context context = ConnectNowtoCall.this;
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                            .getString(CipherClient.key_admob_int(), context.getResources().getString(R.string.intid)),
                            StringUtil.createAdRequest(), ConnectNowtoCall.this.adLoadCallback);
                }

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onAdLoaded(Ad ad) {}

                @Override
                public void onInterstitialDismissed(Ad ad) {}

                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            }).build());
        } else if (ordinal == 1) {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                    StringUtil.createAdRequest(), adLoadCallback);
        } else if (ordinal == 2) {
            IronSource.f();
            // The activity itself is the IronSource listener until a click or back press registers
            // a new one.
            IronSource.setInterstitialListener(this);
        }
        // Opens SearchScreenCall after a delayed ad when the Facebook ad is loaded or
        // IronSource.d() returns true; in that case the listener's dismissal callback starts the
        // search screen. Otherwise it starts SearchScreenCall at once and shows any loaded AdMob
        // ad; an ordinal above 2 does nothing.
        connectNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConnectNowtoCall activity = ConnectNowtoCall.this;
                int adOrdinal = activity.adType.ordinal();
                if (adOrdinal == 0) {
                    InterstitialAd fbAd = activity.fbInterstitial;
                    if (fbAd != null && fbAd.isAdLoaded()) {
                        activity.adDialog = new DelayDialog.InterstitialAdLoader(activity);
                        DelayDialog.InterstitialAdLoader dialog = activity.adDialog;
                        dialog.cancelable = false;
                        dialog.show();
                        activity.adHandler = new Handler();
                        activity.adRunnable = new Runnable() {
                            @Override
                            public void run() {
                                DelayDialog.InterstitialAdLoader shownDialog = activity.adDialog;
                                if (shownDialog != null) {
                                    shownDialog.dismiss();
                                }
                                activity.fbInterstitial.show();
                                // After showing, reloads the Facebook ad with a listener that
                                // starts SearchScreenCall when the ad is dismissed.
                                activity.fbInterstitial.loadAd(activity.fbInterstitial.buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError error) {
                                        Context context = activity;
                                        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                                                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                                .getString(CipherClient.key_admob_int(),
                                                context.getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                                activity.adLoadCallback);
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Calls loadAd() again before starting the search screen.
                                        activity.fbInterstitial.loadAd();
                                        Intent intent = new Intent(activity, SearchScreenCall.class);
                                        intent.putExtra("self_username", activity.selfUsername);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {}

                                    @Override
                                    public void onAdLoaded(Ad ad) {}

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {}

                                    @Override
                                    public void onLoggingImpression(Ad ad) {}
                                }).build());
                            }
                        };
                        activity.adHandler.postDelayed(activity.adRunnable, 1500L);
                        return;
                    }
                } else if (adOrdinal == 2) {
                    if (IronSource.d()) {
                        activity.adDialog = new DelayDialog.InterstitialAdLoader(activity);
                        DelayDialog.InterstitialAdLoader dialog = activity.adDialog;
                        dialog.cancelable = false;
                        dialog.show();
                        activity.adHandler = new Handler();
                        activity.adRunnable = new Runnable() {
                            @Override
                            public void run() {
                                DelayDialog.InterstitialAdLoader shownDialog = activity.adDialog;
                                if (shownDialog != null) {
                                    shownDialog.dismiss();
                                }
                                IronSource.j();
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override
                                    public void a(IronSourceError error) {
                                        Context context = activity;
                                        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                                                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                                .getString(CipherClient.key_admob_int(),
                                                context.getResources().getString(R.string.intid)), StringUtil.createAdRequest(),
                                                activity.adLoadCallback);
                                    }

                                    @Override
                                    public void d() {
                                        Intent intent = new Intent(activity, SearchScreenCall.class);
                                        intent.putExtra("self_username", activity.selfUsername);
                                        activity.startActivity(intent);
                                        // Repeats the IronSource.f() call that onCreate makes,
                                        // after the search screen has been started.
                                        IronSource.f();
                                    }

                                    @Override
                                    public void c(IronSourceError error) {}

                                    @Override
                                    public void e() {}

                                    @Override
                                    public void h() {}

                                    @Override
                                    public void i() {}

                                    @Override
                                    public void m() {}
                                });
                            }
                        };
                        activity.adHandler.postDelayed(activity.adRunnable, 1500L);
                        return;
                    }
                } else if (adOrdinal != 1) {
                    return;
                }
                // Reached for ordinal 1, and for ordinals 0 and 2 when their ad is not ready.
                Intent intent = new Intent(activity, SearchScreenCall.class);
                intent.putExtra("self_username", activity.selfUsername);
                activity.startActivity(intent);
                // Any loaded AdMob ad is shown after the search screen has been started.
                com.google.android.gms.ads.interstitial.InterstitialAd admobAd = activity.admobInterstitial;
                if (admobAd == null) {
                    return;
                }
                admobAd.show(activity);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button runs the image's click handler through performClick.
                ConnectNowtoCall.this.connectNowImage.performClick();
            }
        });
        loadingDialog.show();
        // Dismisses the loading dialog 3.5 seconds after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.Session dialog = ConnectNowtoCall.this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 3500L);
    }

    /**
     * The remaining InterstitialListener callbacks of the activity itself are empty.
     */
    @Override
    public void c(IronSourceError error) {}

    @Override
    public void d() {}

    @Override
    public void e() {}

    @Override
    public void h() {}

    @Override
    public void i() {}

    @Override
    public void m() {}

    /**
     * Destroys the Facebook ad, then cancels any pending delayed ad and dismisses its dialog.
     */
    @Override
    public void onDestroy() {
        InterstitialAd fbAd = this.fbInterstitial;
        if (fbAd != null) {
            fbAd.destroy();
        }
        super.onDestroy();
        Handler handler = this.adHandler;
        if (handler != null) {
            Runnable runnable = this.adRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        DelayDialog.InterstitialAdLoader dialog = this.adDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Passes the pause on to IronSource and cancels a pending delayed ad so it cannot show while
     * the screen is hidden; a later click or back press schedules a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        Handler handler = this.adHandler;
        if (handler != null) {
            Runnable runnable = this.adRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        DelayDialog.InterstitialAdLoader dialog = this.adDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the IronSource.onPause call in onPause.
        IronSource.onResume(this);
    }
}
