/*
 * Runs the random-match search screen. It picks a banner network and an interstitial network from
 * stored integer flags, loads ads for them, and sends each start tap through a chain of gates
 * before searching. A tap checks the free-call limit, then terms acceptance, may be spent on an
 * interstitial, then checks the stored blocked flag. Only then does it search, first connecting
 * through the CallManager singleton when its connection is down. searchAndConnect fetches one
 * candidate over Volley and then searches again, shows a no-user dialog or opens
 * MainVideoCallActivity, while startCallFromRtc opens the same activity from given JSON.
 * Preferences under the package name carry the ad flags, the free_vcall count, the checknum
 * counter and the blocked flag between these methods.
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import c.x.AppUtils;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.skyfishjy.library.RippleBackground;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import d.b.c.w.JsonObjectRequest;
import app.qualerio.handlers.SearchScreenErrorListener;
import app.qualerio.handlers.UserIdParamsRequest;
import app.qualerio.handlers.SearchScreenResultListener;
import app.qualerio.handlers.SearchScreenExitListener;
import app.qualerio.handlers.SearchScreenAdListener;
import app.chat.random.core.listeners.NativeAdLoadedListener;
import com.bd.livevideochat.qualerio.listeners.CallListener;
import com.bd.livevideochat.qualerio.signaling.CallManager;
import app.ui.dialog.DelayDialog;
import app.ui.dialog.DialogHelper;
import app.ui.dialog.PaidDialog;
import chat.app.core.base.util.AppConfig;
import app.call.AdNetwork;
import app.call.CipherUtils;
import org.eclipse.paho.android.service.MqttAndroidClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import shared.util.PrefsUtils;
import shared.util.StringUtil;

/**
 * Set as CallManager's listener in onCreate, on each start tap and in onResume, and as the
 * IronSource interstitial listener in IS_MEDN mode; of its InterstitialListener overrides only a()
 * has a body, which loads the AM interstitial.
 */
public class SearchScreenCall extends AppCompatActivity implements CallListener, InterstitialListener {
    /**
     * Shown and animated only while a search runs; onResume stops and hides it again.
     */
    public RippleBackground rippleView;
    public Button startButton;
    /**
     * Connecting dialog shown while the poll loop waits for the server connection; the loop
     * dismisses it on success and after the last retry.
     */
    public DialogHelper.Session searchDialog;
    public LinearLayout bannerContainer, searchingContainer, searchButtonContainer;
    public NativeAd nativeAd;
    /**
     * Set by interstitialLoadCallback and cleared when the ad shows, fails to show or fails to
     * load, so non-null means a loaded, unshown ad. It can be set in FAN and IS_MEDN modes too,
     * because their error paths load it as a fallback.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public InterstitialAd fbInterstitial;
    public IronSourceBannerLayout ironSourceBanner;
    public AdView fbBanner;
    /**
     * One editor shared by onCreate and the click handler for the adscounfe flag; onCreate
     * applies, the click handler commits.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Overwritten before each request by searchAndConnect, onResume and onPause, so it holds only
     * the latest request's URL.
     */
    public String apiUrl;
    /**
     * Chosen once in onCreate from stored integer flags; every ad branch below switches on these
     * two values.
     */
    public AdNetwork bannerType;
    public AdNetwork interstitialType;
    public FullScreenContentCallback fullScreenCallback;
    public InterstitialAdLoadCallback interstitialLoadCallback;

    public SharedPreferences prefs = null;

    /**
     * Placeholder until onCreate reads the self_username extra; getStringExtra gives null when the
     * extra is absent, and the value then goes to startCall and out as the uname parameter.
     */
    public String selfUsername = " ";

    /**
     * Set when the search response's data array is empty, cleared by startCallFromRtc; while set,
     * onPause sends a request to the ncurld() path.
     */
    public boolean noOnlineUser = false;

    // Retry related variables
    public int retryCount = 1;
    /**
     * Candidates skipped in the current search; startSearchIfOnline resets it to 0, and the
     * post-increment in searchAndConnect lets values 0 through 4 pass, so five re-searches run
     * before the sixth reported candidate ends in the no-user dialog.
     */
    public int skippedUsers;
    /**
     * With retryCount starting at 1, polls run at 1.0, 1.5, 2.0, 2.5, 3.0 and 3.5 s after the tap,
     * raising retryCount from 1 to 6; the sixth poll sees 6 not below 6 and shows the error. Each
     * extra step adds 500 ms.
     */
    public int maxRetries = 6;
    /**
     * The poll runnable reposts itself through these fields, so both must be set before the first
     * post.
     */
    public Handler retryHandler;
    public Runnable retryRunnable;

    /**
     * Non-cancelable loading dialog shown for 1500 ms before a FAN or IS_MEDN interstitial;
     * onPause and onDestroy dismiss it.
     */
    public DelayDialog.InterstitialAdLoader ironSourceLoader;
    /**
     * Hold only the most recently posted delayed-ad runnable, from the click handler or
     * onBackPressed; onPause and onDestroy cancel that one so the ad does not appear after the
     * screen is left.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);


        // A missing key reads as 1. Mapping: 0 gives FAN, 2 gives IS_MEDN, and 1 or any other
        // value, say 7, falls into AM.
        int bannerFlag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.bannerflag(), 1);
        switch (bannerFlag) {
            case 0: bannerType = AdNetwork.FAN; break;
            case 2: bannerType = AdNetwork.IS_MEDN; break;
            case 1: default: bannerType = AdNetwork.AM; break;
        }

        // Same preferences file and mapping as the banner but a separate key, so banner and
        // interstitial networks can differ.
        int interstitialFlag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.interstitialflag(), 1);
        switch (interstitialFlag) {
            case 0: interstitialType = AdNetwork.FAN; break;
            case 2: interstitialType = AdNetwork.IS_MEDN; break;
            case 1: default: interstitialType = AdNetwork.AM; break;
        }

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Cleared on each creation so the first start tap is eligible to show an interstitial.
        prefsEditor.putBoolean("adscounfe", false);
        prefsEditor.apply();

        rippleView = findViewById(R.id.fdvdgv);
        searchButtonContainer = findViewById(R.id.searchbutt);
        searchingContainer = findViewById(R.id.searching);
        startButton = findViewById(R.id.splashimage);

        // Registered before any connection exists so call events reach this screen even before
        // start is tapped.
        CallManager.getInstance().listener = this;

        // Shared by every AdMob interstitial this screen loads; interstitialLoadCallback attaches
        // it to each loaded ad.
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
                // Clearing the reference before reloading keeps a dismissed ad from being offered
                // again, and the reload prepares one for a later tap or back press.
                adMobInterstitial = null;
                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(),
                        interstitialLoadCallback);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // No reload here, so after a failed show there is no AdMob interstitial until
                // another load path runs.
                adMobInterstitial = null;
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad shows, so every check on adMobInterstitial treats a
                // displayed ad as gone even before dismissal.
                adMobInterstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        };

        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Every successful load, from AM mode or any fallback, lands here and becomes the
                // ad the click handler and onBackPressed can show.
                adMobInterstitial = interstitialAd;
                adMobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, so a tap in AM mode falls through to the
                // search without an ad.
                Log.i("TAG", loadAdError.getMessage());
                adMobInterstitial = null;
            }
        };

        // --- Interstitial Ad Initialization ---
        switch (interstitialType) {
            case FAN:
                // Ad unit id read from key_faudience_int(), defaulting to R.string.fint.
                fbInterstitial = new InterstitialAd(SearchScreenCall.this,
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                // Only onError has a body: it loads an AM interstitial so a FAN failure still
                // leaves adMobInterstitial to show.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                StringUtil.createAdRequest(),
                                interstitialLoadCallback);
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
                // Loads with the stored id or R.string.intid; interstitialLoadCallback stores the
                // result.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(),
                        interstitialLoadCallback);
                break;
            case IS_MEDN:
                // IronSource.f() runs first, then this activity becomes the interstitial listener,
                // so its a() can fall back to the AM load.
                IronSource.f();
                IronSource.setInterstitialListener(this);
                break;
        }

        bannerContainer = findViewById(R.id.fabbancontainer);
        // Posting defers the banner setup to a later pass of the main thread's message queue,
        // after onCreate has returned.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (bannerType) {
                    case AM:
                        // AM banner mode shows a native ad, not a banner; loadNativeAd passes the
                        // result to NativeAdLoadedListener.
                        loadNativeAd(SearchScreenCall.this);
                        break;
                    case IS_MEDN:
                        // Initialised here only in IS_MEDN banner mode, with the banner unit and
                        // the key from R.string.ironsource_key.
                        IronSource.init(SearchScreenCall.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(SearchScreenCall.this, ISBannerSize.d);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Added at index 0 with full width and wrapped height, ahead of any child
                        // already in the container.
                        bannerContainer.addView(ironSourceBanner, 0, params);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // Wrapped in runOnUiThread so the view change happens on the main
                                // thread whatever thread delivers the failure.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        bannerContainer.removeAllViews();
                                    }
                                });

                            }

                            @Override
                            public void p() {
                            }

                            @Override
                            public void q() {
                            }
                        });
                        IronSource.e(ironSourceBanner);
                        break;
                    case FAN:
                        // Banner id from key_faudience_ban(), defaulting to R.string.fban, at the
                        // 90-dp banner height.
                        fbBanner = new AdView(SearchScreenCall.this,
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)),
                                AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A FAN banner failure falls back to the native ad used by AM
                                // mode.
                                loadNativeAd(SearchScreenCall.this);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Removing children first means a repeated load replaces the
                                // banner instead of stacking a second one.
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

                        fbBanner.loadAd(
                                fbBanner.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());
                        break;
                }
            }
        });

        TextView mTextView = findViewById(R.id.linksdsn);
        // LinkMovementMethod routes taps on the text to ClickableSpan.onClick; without it the
        // replacement spans below would not react.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast needs the layout text to carry spans; plain text here throws
        // ClassCastException.
        Spanned myText = (Spanned) mTextView.getText();
        TermsLinkSpan.TermsLinkListener listener = new TermsLinkSpan.TermsLinkListener() {
            @Override
            public void onTermsLinkClicked(String url) {
                // Every link in the text opens the terms page
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-of-service/"));
                startActivity(intent);
            }
        };

        // Copied into a SpannableString because the Spanned from getText cannot have its spans
        // replaced.
        SpannableString mSpannableString = new SpannableString(myText);
        URLSpan[] urlSpans = mSpannableString.getSpans(0, mSpannableString.length(), URLSpan.class);

        for (URLSpan urlSpan : urlSpans) {
            int start = mSpannableString.getSpanStart(urlSpan);
            int end = mSpannableString.getSpanEnd(urlSpan);
            int flags = mSpannableString.getSpanFlags(urlSpan);

            // The URLSpan comes off first so only the TermsLinkSpan sits on that range, with the
            // same start, end and flags as before.
            mSpannableString.removeSpan(urlSpan);
            mSpannableString.setSpan(new TermsLinkSpan(urlSpan.getURL(), listener),
                    start, end, flags);
        }
        // Edits to mSpannableString reach the TextView only once it is set back.
        mTextView.setText(mSpannableString);

        try {
            // getStringExtra returns null, not an exception, when the extra is missing, so
            // selfUsername can become null here.
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trial gate: a stored limit of -1 turns it off. Otherwise, with the default limit
                // of 3, a free_vcall count of 3 or more shows PaidDialog and ends the tap; counts
                // 0 to 2 pass.
                int trialflagnum = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.trialcallcount(), 3);
                if (trialflagnum != -1 && (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("free_vcall", 0) >= getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.trialcallcount(), 3))) {
                    Dialog dialog = new PaidDialog(SearchScreenCall.this);
                    // Attributes are copied, changed and set after show, giving a full-width
                    // dialog over a dimmed, transparent backdrop.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setDimAmount(0.6f);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    return;
                }

                // Terms gate: until Accept sets the static MainApplication.isAppOpenAdEnabled,
                // each tap only shows this dialog and returns; the flag lasts as long as the
                // process.
                if (!MainApplication.isAppOpenAdEnabled) {
                    new AlertDialog.Builder(SearchScreenCall.this)
                            .setTitle("Accept Terms")
                            .setMessage(getResources().getString(R.string.dialog_text))
                            .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Accept only sets the flag; the user must tap start again to
                                    // go on.
                                    MainApplication.isAppOpenAdEnabled = true;
                                }
                            })
                            .setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Opens the terms page without setting the flag, so the next
                                    // tap shows the dialog again.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-of-service/"));
                                    startActivity(intent);
                                }
                            })
                            .setIcon(R.drawable.app_icon_unread)
                            .show();

                    return;
                }

                // adscounfe pairs taps: when false, the tap tries to show an interstitial and, if
                // one is shown or scheduled, returns without searching; the next tap finds it
                // true, clears it and searches. With no ad ready the switch breaks, the flag stays
                // false and this tap searches.
                if (prefs.getBoolean("adscounfe", false) == false) {
                    switch (interstitialType) {
                        case FAN:
                            // FAN prefers its own loaded ad, shown after the 1500 ms loader;
                            // otherwise it uses an AM ad left by an earlier fallback.
                            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                ironSourceLoader = new DelayDialog.InterstitialAdLoader(SearchScreenCall.this);
                                ironSourceLoader.cancelable = false;
                                ironSourceLoader.show();

                                timeoutHandler = new Handler();
                                timeoutRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ironSourceLoader != null) {
                                            ironSourceLoader.dismiss();
                                        }
                                        // Shows, then reloads with a new listener: on reload error
                                        // the AM interstitial loads instead, and on dismissal the
                                        // FAN ad loads again.
                                        fbInterstitial.show();
                                        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                fbInterstitial.loadAd();
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                                        StringUtil.createAdRequest(),
                                                        interstitialLoadCallback);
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

                                        // Written only when the delayed runnable runs; if onPause
                                        // cancels it first the flag stays false and the next tap
                                        // tries the ad again.
                                        prefsEditor.putBoolean("adscounfe", true);
                                        prefsEditor.commit();
                                    }
                                };
                                // 1500 ms between the loader and the ad; the return means this tap
                                // never reaches the search.
                                timeoutHandler.postDelayed(timeoutRunnable, 1500);
                                return;
                            }
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(SearchScreenCall.this);
                                prefsEditor.putBoolean("adscounfe", true);
                                prefsEditor.commit();
                                return;
                            }
                            break;
                        case AM:
                            // The AM ad shows at once, so the flag is committed right away.
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(SearchScreenCall.this);
                                prefsEditor.putBoolean("adscounfe", true);
                                prefsEditor.commit();
                                return;
                            }
                            break;
                        case IS_MEDN:
                            // Taken when IronSource.d() returns true; otherwise an AM ad from the
                            // a() fallback is used if one is loaded.
                            if (IronSource.d()) {
                                ironSourceLoader = new DelayDialog.InterstitialAdLoader(SearchScreenCall.this);
                                ironSourceLoader.cancelable = false;
                                ironSourceLoader.show();

                                timeoutHandler = new Handler();
                                timeoutRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ironSourceLoader != null) {
                                            ironSourceLoader.dismiss();
                                        }
                                        // IronSource.j() runs, then an anonymous listener replaces
                                        // this activity: its a() loads the AM fallback and its d()
                                        // calls IronSource.f().
                                        IronSource.j();
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void a(IronSourceError error) {
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                                        StringUtil.createAdRequest(),
                                                        interstitialLoadCallback);
                                            }

                                            @Override
                                            public void c(IronSourceError error) {
                                            }

                                            @Override
                                            public void d() {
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

                                        prefsEditor.putBoolean("adscounfe", true);
                                        prefsEditor.commit();
                                    }
                                };
                                timeoutHandler.postDelayed(timeoutRunnable, 1500);
                                return;
                            }
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(SearchScreenCall.this);
                                prefsEditor.putBoolean("adscounfe", true);
                                prefsEditor.commit();
                                return;
                            }
                            break;
                    }
                } else {
                    // Second tap of the pair: the flag is cleared and the search continues below.
                    prefsEditor.putBoolean("adscounfe", false);
                    prefsEditor.commit();
                }


                // Blocked flag written by the check in onResume; while true every tap stops at the
                // violation popup.
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false)) {
                    MainApplication.instance.showPopup(SearchScreenCall.this, getResources().getString(R.string.violation_title),
                            getResources().getString(R.string.violation_description), "OK");
                    return;
                }

                // With a live CallManager connection the screen goes straight to the searching
                // state; disabling the button keeps a second tap from starting another search.
                if (CallManager.getInstance().connection != null && CallManager.getInstance().connection.isConnected()) {
                    // Direct search
                    startButton.setEnabled(false);
                    searchingContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the button container's space in the layout while the
                    // searching views show.
                    searchButtonContainer.setVisibility(View.INVISIBLE);
                    rippleView.setVisibility(View.VISIBLE);
                    rippleView.startRippleAnimation();
                    startSearchIfOnline();
                    return;
                }

                // Show connecting dialog
                searchDialog = new DialogHelper.Session(SearchScreenCall.this);
                // Non-cancelable so it cannot be closed while the poll loop still runs; the loop
                // dismisses it on both outcomes.
                searchDialog.cancelable = false;
                searchDialog.show();

                // Connect to server first
                final MqttAndroidClient connection = CallManager.getInstance().startCall(selfUsername, SearchScreenCall.this);
                // Set again after startCall so the listener points at this screen once the
                // connection attempt is under way.
                CallManager.getInstance().listener = SearchScreenCall.this;

                // Poll the connection state until it is up or the retries run out
                retryHandler = new Handler();
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A null client never counts as connected, so it runs through every retry
                        // and ends in the error popup.
                        if (connection != null && connection.isConnected()) {
                            // Connection successful, proceed with search; the next connect polls afresh
                            retryCount = 1;
                            if (searchDialog != null) searchDialog.dismiss();
                            startButton.setEnabled(false);
                            searchingContainer.setVisibility(View.VISIBLE);
                            searchButtonContainer.setVisibility(View.INVISIBLE);
                            rippleView.setVisibility(View.VISIBLE);
                            rippleView.startRippleAnimation();
                            // startSearchIfOnline resets the skip counter and checks the network
                            // before searchAndConnect.
                            startSearchIfOnline();
                        } else if (retryCount < maxRetries) {
                            retryCount++;
                            // Reposts through the field, so the loop continues only while
                            // retryRunnable still refers to this runnable.
                            retryHandler.postDelayed(retryRunnable, 500);
                        } else {
                            // Max retries reached, show error
                            retryCount = 1;
                            if (retryHandler != null && retryRunnable != null) {
                                // Drops any pending copy of the poll before the error popup shows.
                                retryHandler.removeCallbacks(retryRunnable);
                            }
                            if (searchDialog != null) {
                                searchDialog.dismiss();
                            }

                            MainApplication.instance.showPopup(SearchScreenCall.this, "Something went wrong!", 
                                "Please try again to get connected", "OK");
                        }
                    }
                };

                // Start the retry process with initial delay
                retryHandler.postDelayed(retryRunnable, 1000); // Wait 1 second before starting retry
            }
        });

    }

    /**
     * Clickable span that passes the URL of the span it replaced to a listener; with a null
     * listener a click does nothing. onCreate uses it to send every link in the terms text through
     * one callback.
     */
    public static class TermsLinkSpan extends ClickableSpan {
        public String url;
        public TermsLinkSpan.TermsLinkListener listener;

        public TermsLinkSpan(String url, TermsLinkSpan.TermsLinkListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.onTermsLinkClicked(url);
        }

        /**
         * Single-method callback so onCreate can pass an anonymous class; url is the replaced
         * URLSpan's target.
         */
        public interface TermsLinkListener {
            void onTermsLinkClicked(String url);
        }
    }

    /**
     * Runs while this activity is the IronSource interstitial listener; it loads the AM
     * interstitial so adMobInterstitial can stand in for the IronSource ad.
     */
    @Override
    public void a(IronSourceError ironSourceError) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                StringUtil.createAdRequest(),
                interstitialLoadCallback);
    }

    /**
     * c, d, e, h, i and m are empty here; only a() acts.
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
     * Called with this activity by the posted banner runnable and by the FAN banner's onError. The
     * unit id comes from key_admob_nat() or R.string.natid, video starts muted, and results go to
     * NativeAdLoadedListener and SearchScreenAdListener, both built on act.
     */
    public static void loadNativeAd(SearchScreenCall act) {
        SharedPreferences prefs = act.getSharedPreferences(act.getPackageName(), MODE_PRIVATE);
        String key_admob_nat = prefs.getString(CipherClient.key_admob_nat(), act.getResources().getString(R.string.natid));
        AdLoader.Builder builder = new AdLoader.Builder(act, key_admob_nat);

        builder.forNativeAd(new NativeAdLoadedListener(act));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new SearchScreenAdListener(act)).build();

        // Uses a plain AdRequest.Builder request, not StringUtil.createAdRequest() as the
        // interstitial loads do.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Entry point for a new search: resetting skippedUsers here limits the five re-searches to one
     * user-started search. Without a network it only shows a popup, and the searching views stay
     * until onResume resets them.
     */
    public void startSearchIfOnline() {
        skippedUsers = 0;
        if (MainApplication.instance.isNetworkConnected()) {
            searchAndConnect();
        } else {
            MainApplication.instance.showPopup(SearchScreenCall.this, "Internet Requires!",
                    "Internet requires to get connected..", "OK");
        }
    }

    /**
     * Requests one candidate from the server and acts on the first entry of the response's data
     * array; it calls itself from the response handler to skip reported users.
     */
    public void searchAndConnect() {

        try {
            // Base URL is the decrypted livetalk() preference, or CipherClient.ip() when unset,
            // followed by the ncurlg() path; a decrypt failure lands in the outer catch and no
            // request is sent.
            apiUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()))+ CipherClient.ncurlg();
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                    response -> {
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty array only records noOnlineUser; nothing on screen changes,
                            // and onPause acts on the flag later.
                            if (jsonArray.length() == 0) {
                                noOnlineUser = true;
                            } else {
                                // Only the first candidate is used; later entries are ignored.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // get(...).toString() accepts a number or a string; a missing key
                                // throws JSONException into the catch below.
                                String uid = jsonObject.get("uid").toString();
                                String uname = jsonObject.get("uname").toString();

                                // When this check on the uid passes, a new search is issued
                                // instead, five times at most for each search the user starts;
                                // then the dialog below shows.
                                final boolean reported = AppUtils.isReported(this, uid, true);
                                if (reported && skippedUsers++ < 5) {
                                    searchAndConnect();
                                } else if (reported || uid.equalsIgnoreCase(String.valueOf(PreferenceManager.getDefaultSharedPreferences(SearchScreenCall.this).getInt("user_id", 0)))) {
                                    new AlertDialog.Builder(SearchScreenCall.this)
                                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                                            .setPositiveButton("OK", new SearchScreenExitListener(SearchScreenCall.this))
                                            .show();
                                } else {
                                    // free_vcall grows by one for each call started here; it is
                                    // the count the trial gate compares with its limit.
                                    int freecc = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("free_vcall", 0) + 1;
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("free_vcall", freecc).apply();

                                    Intent i = new Intent(SearchScreenCall.this, MainVideoCallActivity.class);
                                    i.putExtra(CipherClient.init(), true);
                                    // Integer.parseInt throws on a non-numeric uid; the catch
                                    // below logs it and no activity starts.
                                    i.putExtra(CipherClient.cuid(), Integer.parseInt(uid));
                                    i.putExtra(CipherClient.cuname(), uname);
                                    i.putExtra(CipherClient.cuimg(), "");
                                    i.putExtra(CipherClient.ivcall(), true);
                                    // This screen stays below the call; onResume resets its
                                    // searching views on return.
                                    SearchScreenCall.this.startActivity(i);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                    }) {
                // Supplies this user's stored user_id (0 when absent) as uid and selfUsername as
                // uname.
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(SearchScreenCall.this).getInt("user_id", 0)));
                    params.put("uname", selfUsername);
                    return params;
                }
            };

            // Added to the shared queue from PrefsUtils; Volley delivers the response on the main
            // thread, so the handler can touch views. The error handler is empty, so a failed
            // request changes nothing on screen.
            PrefsUtils.getRequestQueue(this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a call from JSON passed in, not a search result: clears noOnlineUser so onPause sends
     * nothing, counts the call in free_vcall as the search path does, and passes the JSON as a
     * string with isInitiator under ivcall().
     */
    public final void startCallFromRtc(JSONObject data, boolean isInitiator) {
        noOnlineUser = false;
        int freecc = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("free_vcall", 0) + 1;
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("free_vcall", freecc).apply();

        Intent i = new Intent(SearchScreenCall.this, MainVideoCallActivity.class);
        i.putExtra(CipherClient.rtcjsn(), data.toString());
        i.putExtra(CipherClient.ivcall(), isInitiator);
        startActivity(i);
    }

    /**
     * Back shows an interstitial before leaving when one is ready. AM shows at once and finishes;
     * FAN and IS_MEDN with their own ad ready wait 1500 ms behind the loader and return, leaving
     * finish to a callback; otherwise a loaded AM fallback ad shows and finish runs.
     */
    @Override
    public void onBackPressed() {
        switch (interstitialType) {
            case AM:
                if (adMobInterstitial != null) {
                    adMobInterstitial.show(SearchScreenCall.this);
                }
                break;
            case FAN:
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    ironSourceLoader = new DelayDialog.InterstitialAdLoader(SearchScreenCall.this);
                    ironSourceLoader.cancelable = false;
                    ironSourceLoader.show();

                    timeoutHandler = new Handler();
                    timeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (ironSourceLoader != null) {
                                ironSourceLoader.dismiss();
                            }
                            // The listener holding finish comes with the reload after show; if its
                            // onInterstitialDismissed never runs, this path never finishes the
                            // activity.
                            fbInterstitial.show();
                            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    finish();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                            StringUtil.createAdRequest(),
                                            interstitialLoadCallback);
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
                    timeoutHandler.postDelayed(timeoutRunnable, 1500);
                    return;
                } else if (adMobInterstitial != null) {
                    adMobInterstitial.show(SearchScreenCall.this);
                }
                break;
            case IS_MEDN:
                if (IronSource.d()) {
                    ironSourceLoader = new DelayDialog.InterstitialAdLoader(SearchScreenCall.this);
                    ironSourceLoader.cancelable = false;
                    ironSourceLoader.show();

                    timeoutHandler = new Handler();
                    timeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (ironSourceLoader != null) {
                                ironSourceLoader.dismiss();
                            }
                            // IronSource.j() runs, then a new listener takes over whose d()
                            // finishes the activity and whose a() loads the AM fallback.
                            IronSource.j();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void a(IronSourceError error) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchScreenCall.this,
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                            StringUtil.createAdRequest(),
                                            interstitialLoadCallback);
                                }

                                @Override
                                public void c(IronSourceError error) {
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
                        }
                    };
                    timeoutHandler.postDelayed(timeoutRunnable, 1500);
                    return;
                } else if (adMobInterstitial != null) {
                    adMobInterstitial.show(SearchScreenCall.this);
                }
                break;
            default:
                // Returns without reaching finish.
                return;
        }
        // Reached after the AM case and the fallback branches; a shown AdMob ad sits over the
        // finishing activity.
        finish();
    }

    /**
     * Runs on first start and on return from a call: the screen registers with CallManager again
     * and goes back to idle with the start button enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Back from a call: incoming calls come to this screen again.
        CallManager.getInstance().listener = this;
        searchingContainer.setVisibility(View.GONE);
        startButton.setEnabled(true);
        searchButtonContainer.setVisibility(View.VISIBLE);
        rippleView.stopRippleAnimation();
        rippleView.setVisibility(View.GONE);

        // checknum counts resumes: from 0, resumes one to five raise it to 5, and the sixth sees
        // 5, sends the block check and resets to 0, so the check runs on every sixth resume.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0) >= 5) {
            try {

                // Same base as the search URL, with the iub2() path.
                apiUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsUtils.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                    response -> {
                        try {

                            // The response's error boolean becomes the blocked flag the start
                            // button checks; a missing key throws JSONException and leaves the
                            // flag unchanged.
                            boolean isBlocked = response.getBoolean("error");
                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isBlocked).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                    }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Sends AppConfig.clientId as uuid.
                    params.put("uuid", AppConfig.clientId);
                    return params;
                }
            });
            // Reset as soon as the request is queued, whether or not it later succeeds.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0) + 1).apply();
        }


    }

    /**
     * Cancels the pending delayed ad and closes the loader so neither runs after the screen is
     * left; a cancelled tap leaves adscounfe false.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (ironSourceLoader != null) {
            ironSourceLoader.dismiss();
        }



        // Only after an empty search result: sends a request to the ncurld() path with this
        // activity's result and error listeners.
        if (noOnlineUser) {
            try {
                apiUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()))+ CipherClient.ncurld();
                PrefsUtils.getRequestQueue(this).add(new UserIdParamsRequest(this, Request.Method.GET, apiUrl,
                        null, new SearchScreenResultListener(this), new SearchScreenErrorListener(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases ad objects, then detaches from CallManager only when it still points here, so a
     * listener set by another screen stays in place; the pending delayed ad and the loader are
     * cleared as in onPause.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
        }

        super.onDestroy();
        // CallManager no longer hands events to this screen.
        if (CallManager.getInstance().listener == this) {
            CallManager.getInstance().listener = null;
        }

        if (ironSourceBanner != null)
            IronSource.b(ironSourceBanner);

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (ironSourceLoader != null) {
            ironSourceLoader.dismiss();
        }
    }

}
