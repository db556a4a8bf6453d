/*
 * Entry screen for starting a chat search that tries to show an interstitial ad on the way out.
 * onCreate picks one ad network from a stored integer (0 Audience Network, 2 IronSource, anything
 * else Google Mobile Ads), preloads an ad for it, and shows a non-cancelable loading dialog for
 * 3.5 s. Tapping the image or button either shows the ad after a 1.5 s loader and then moves to
 * ChatSearchingUserActivity, or opens that screen at once and shows a Google Mobile Ads
 * interstitial if one is loaded; back press follows the same paths but finishes instead. Google
 * Mobile Ads is loaded as a fallback whenever the Audience Network onError or an IronSource
 * listener's a(...) fires, and handler, delayedShowTask and interstitialLoader are shared so
 * onPause and onDestroy can cancel a pending show.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bd.livevideochat.qualerio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import shared.util.StringUtil;
import app.ui.dialog.DelayDialog;
import app.ui.dialog.DialogHelper;
import app.call.AdNetwork;

import net.idik.lib.cipher.so.CipherClient;

public class ConnectNow extends AppCompatActivity
        implements InterstitialListener {
    public ImageView connectImage;
    public Handler handler;
    /**
     * Holds the most recently posted delayed ad task so onPause and onDestroy can remove it from
     * handler.
     */
    public Runnable delayedShowTask;
    public DelayDialog.InterstitialAdLoader interstitialLoader;
    public com.facebook.ads.InterstitialAd audienceInterstitial;
    /**
     * Fixed in onCreate and read by both the click handler and onBackPressed.
     */
    public AdNetwork adMode;
    public DialogHelper.Session loadingHelper;
    /**
     * Non-null only from a successful load until the ad is shown, fails to show or is dismissed,
     * because every content callback clears it; every show path tests it for null first.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public FullScreenContentCallback adMobContentCallback;
    public InterstitialAdLoadCallback adMobLoadCallback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_now);
        connectImage = findViewById(R.id.connectnow);
        Button connectNowButton = findViewById(R.id.connectnow_button);
        loadingHelper = new DialogHelper.Session(this);
        loadingHelper.cancelable = false;
        // The stored value maps 0 to FAN, 1 to AM and 2 to IS_MEDN; a missing value defaults to 1,
        // and any other number, such as 5, also lands on AM.
        switch (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt(CipherClient.interstitialflag(), 1)) {
            case 0:
                adMode = AdNetwork.FAN;
                break;
            case 1:
                adMode = AdNetwork.AM;
                break;
            case 2:
                adMode = AdNetwork.IS_MEDN;
                break;
            default:
                adMode = AdNetwork.AM;
                break;
        }
        // All three outcomes clear adMobInterstitial so a used ad is never shown twice, but only
        // dismissal loads a replacement, reusing adMobLoadCallback so the new ad gets this same
        // content callback.
        adMobContentCallback=new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
                adMobInterstitial = null;
                // The ad unit id comes from preferences under CipherClient.key_admob_int(),
                // falling back to the R.string.intid resource when none is stored.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        ConnectNow.this,
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(),
                        adMobLoadCallback
                );
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                adMobInterstitial = null;
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                adMobInterstitial = null;
                Log.d("TAG", "The ad was shown.");

            }
        };
        // Attaches the content callback to every loaded ad; a failed load leaves the field null,
        // so the click and back paths skip showing and simply move on.
        adMobLoadCallback=new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                adMobInterstitial = interstitialAd;
                adMobInterstitial.setFullScreenContentCallback(adMobContentCallback);
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                adMobInterstitial = null;

            }
        };
        switch (adMode) {
            case FAN:

                // The Audience Network unit id comes from preferences under
                // CipherClient.key_faudience_int(), with R.string.fint as the fallback.
                audienceInterstitial = new com.facebook.ads.InterstitialAd(
                        ConnectNow.this,
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_faudience_int(),  getResources().getString(R.string.fint)));
                audienceInterstitial.loadAd(audienceInterstitial.buildLoadAdConfig()
                        .withAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A failed Audience Network load starts a Google Mobile Ads load
                                // instead, which is why the FAN branches below also try
                                // adMobInterstitial when no Audience Network ad is loaded.
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                        ConnectNow.this,
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                        StringUtil.createAdRequest(),
                                        adMobLoadCallback
                                );
                            }

                            // The remaining listener methods are empty, so a successful load is
                            // only seen later through isAdLoaded().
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

                            }
                        }).build());

                break;
            case AM:
                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        this,
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(),
                        adMobLoadCallback
                );
                break;
            case IS_MEDN:
                // IS_MEDN mode calls IronSource.f() and sets this activity as the interstitial
                // listener, so this activity's overrides, such as a(...) which loads the Google
                // Mobile Ads fallback, receive its callbacks.
                IronSource.f();
                IronSource.setInterstitialListener(this);
                break;
        }
        // Shared by the image and the button. In FAN mode with a loaded ad it shows the
        // non-cancelable loader and waits 1500 ms before the ad; otherwise it opens the search
        // screen at once.
        connectImage.setOnClickListener(view -> {
            switch (adMode) {
                case FAN:
                    if (audienceInterstitial != null && audienceInterstitial.isAdLoaded()) {
                        interstitialLoader = new DelayDialog.InterstitialAdLoader(ConnectNow.this);
                            interstitialLoader.cancelable = false;
                            interstitialLoader.show();
                        handler = new Handler();
                        // When the delay ends the loader is dismissed, the ad is shown, and a
                        // fresh load is started whose listener opens ChatSearchingUserActivity
                        // from onInterstitialDismissed, so on this path navigation waits for that
                        // callback.
                        delayedShowTask = () -> {
                            if (interstitialLoader != null) {
                                interstitialLoader.dismiss();
                            }
                            audienceInterstitial.show();
                            audienceInterstitial.loadAd(audienceInterstitial.buildLoadAdConfig()
                                    .withAdListener(new com.facebook.ads.InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                                    ConnectNow.this,
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                                    StringUtil.createAdRequest(),
                                                    adMobLoadCallback
                                            );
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
                                            // Calls loadAd() with no config before opening the
                                            // search screen.
                                            audienceInterstitial.loadAd();
                                            Intent intent = new Intent(ConnectNow.this, ChatSearchingUserActivity.class);
                                            startActivity(intent);

                                        }
                                    }).build());




                        };
                        // The task is stored before posting so onPause or onDestroy can cancel it
                        // within the 1500 ms.
                        handler.postDelayed(delayedShowTask, 1500);

                    } else {
                        // Without a loaded Audience Network ad the search screen is started first,
                        // then a Google Mobile Ads interstitial, if the fallback loaded one, is
                        // shown from this activity.
                        Intent intent = new Intent(ConnectNow.this, ChatSearchingUserActivity.class);
                        startActivity(intent);
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(ConnectNow.this);
                        }
                    }
                    break;
                case AM:
                    // AM mode never delays: it navigates, then shows the preloaded ad only if
                    // adMobInterstitial is still non-null.
                    Intent intent = new Intent(ConnectNow.this, ChatSearchingUserActivity.class);
                    startActivity(intent);
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show(ConnectNow.this);
                    }
                    break;
                case IS_MEDN:
                    // When IronSource.d() returns true the same 1500 ms loader flow runs;
                    // otherwise this branch behaves like AM mode.
                    if (IronSource.d()) {
                        interstitialLoader = new DelayDialog.InterstitialAdLoader(ConnectNow.this);
                        interstitialLoader.cancelable = false;
                        interstitialLoader.show();
                        handler = new Handler();
                        delayedShowTask = () -> {
                            if (interstitialLoader != null) {
                                interstitialLoader.dismiss();
                            }
                            // After the loader is dismissed it calls IronSource.j() and registers
                            // a new listener whose a(...) loads the Google Mobile Ads fallback and
                            // whose d() opens ChatSearchingUserActivity and calls IronSource.f().
                            IronSource.j();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void a(IronSourceError ironSourceError) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                            ConnectNow.this,
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                            StringUtil.createAdRequest(),
                                            adMobLoadCallback
                                    );
                                }

                                @Override
                                public void c(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void d() {
                                    Intent intent = new Intent(ConnectNow.this, ChatSearchingUserActivity.class);
                                    startActivity(intent);
                                    IronSource.f();
                                }

                                @Override
                                public void e() {

                                }

                                @Override
                                public void h() {

                                }

                                @Override
                                public void i() {

                                }

                                @Override
                                public void m() {

                                }
                            });
                        };
                        handler.postDelayed(delayedShowTask, 1500);

                    } else {
                        Intent intent1 = new Intent(ConnectNow.this, ChatSearchingUserActivity.class);
                        startActivity(intent1);
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(ConnectNow.this);
                        }
                    }
                // IS_MEDN has no break and falls into default, which does nothing more.
                default:
                    break;
            }
        });
        // The button only forwards to the image's click handler, so both inputs share one path.
        connectNowButton.setOnClickListener(view -> connectImage.performClick());
        // Shown at start and dismissed after 3500 ms by a handler that is not stored, so onPause
        // does not cancel that dismissal.
        loadingHelper.show();
        new Handler().postDelayed(() -> {
            if (loadingHelper != null)
                loadingHelper.dismiss();
        }, 3500);
    }
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (handler != null) {
            if (delayedShowTask != null) {
                handler.removeCallbacks(delayedShowTask);
            }
        }
        if (interstitialLoader != null) {
            interstitialLoader.dismiss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Set as listener in onCreate for IS_MEDN; this override starts the same Google Mobile Ads
     * fallback load as the other error paths.
     */
    @Override
    public void a(IronSourceError ironSourceError) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                ConnectNow.this,
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                StringUtil.createAdRequest(),
                adMobLoadCallback
        );
    }

    /**
     * The other listener overrides are empty.
     */
    @Override
    public void c(IronSourceError ironSourceError) {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void m() {

    }

    /**
     * Mirrors the click handler but ends with finish() instead of opening the search screen;
     * super.onBackPressed() is not called, so finish() at the end is what closes the screen.
     */
    @Override
    public void onBackPressed() {
        switch (adMode) {
            case FAN:
                if (audienceInterstitial != null && audienceInterstitial.isAdLoaded()) {
                        interstitialLoader = new DelayDialog.InterstitialAdLoader(ConnectNow.this);
                        interstitialLoader.cancelable = false;
                        interstitialLoader.show();

                        handler = new Handler();
                        // The replacement load's listener calls finish() from
                        // onInterstitialDismissed, so on this path the screen closes only after
                        // the ad is dismissed.
                        delayedShowTask = () -> {
                            if (interstitialLoader != null) {
                                interstitialLoader.dismiss();
                            }
                            audienceInterstitial.show();
                            audienceInterstitial.loadAd(audienceInterstitial.buildLoadAdConfig()
                                    .withAdListener(new com.facebook.ads.InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                                    ConnectNow.this,
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                                    StringUtil.createAdRequest(),
                                                    adMobLoadCallback
                                            );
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
                                            finish();
                                        }
                                    }).build());
                        };
                        handler.postDelayed(delayedShowTask, 1500);
                        // Returning skips the finish() at the end, leaving the screen open until
                        // the ad listener finishes it.
                        return;
                    } else {
                        // With no Audience Network ad, a fallback ad is shown if one is loaded,
                        // then break reaches the finish() below right after show is called.
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(ConnectNow.this);
                        }
                    }
                    break;
                case AM:
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(ConnectNow.this);
                        }
                        break;
                    case IS_MEDN:
                        if (IronSource.d()) {
                            interstitialLoader = new DelayDialog.InterstitialAdLoader(ConnectNow.this);
                            interstitialLoader.cancelable = false;
                            interstitialLoader.show();
                            handler = new Handler();
                            delayedShowTask = () -> {
                                if (interstitialLoader != null) {
                                    interstitialLoader.dismiss();
                                }
                                // After the delay it calls IronSource.j() and registers a listener
                                // whose a(...) loads the fallback and whose d() calls finish().
                                IronSource.j();
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override
                                    public void a(IronSourceError ironSourceError) {
                                        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                                ConnectNow.this,
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                                StringUtil.createAdRequest(),
                                                adMobLoadCallback
                                        );
                                    }

                                    @Override
                                    public void c(IronSourceError ironSourceError) {

                                    }

                                    @Override
                                    public void d() {
                                        finish();
                                    }

                                    @Override
                                    public void e() {

                                    }

                                    @Override
                                    public void h() {

                                    }

                                    @Override
                                    public void i() {

                                    }

                                    @Override
                                    public void m() {

                                    }
                                });
                            };
                            handler.postDelayed(delayedShowTask, 1500);
                            // Returning keeps the screen open until that listener's d() finishes
                            // it.
                            return;

                        } else {
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(ConnectNow.this);
                            }
                        }
                    // The IS_MEDN else branch falls through to here and then on to finish().
                    default:
                        break;
                }
                finish();
    }
    @Override
    public void onDestroy() {
        // Destroys the Audience Network ad so it releases its resources together with the screen.
        if (audienceInterstitial != null) {
            audienceInterstitial.destroy();
        }
        // The loader may still show when the screen goes within its 3.5 s.
        if (loadingHelper != null && DialogHelper.activity == this) {
            loadingHelper.dismiss();
        }
        super.onDestroy();
        // Any delayed show still pending is removed so it cannot run against a destroyed activity,
        // and the loader dialog is closed.
        if (handler != null) {
            if (delayedShowTask != null) {
                handler.removeCallbacks(delayedShowTask);
            }
        }
        if (interstitialLoader != null) {
            interstitialLoader.dismiss();
        }
    }
}
