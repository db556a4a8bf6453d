/*
 * Main home screen: it reads the ad-network choice and other switches from shared preferences,
 * then does one of three things. It shows a blocking service-stop dialog, or an update prompt, or
 * it preloads an interstitial and a banner or native ad and sends a Volley GET whose "error" flag
 * is saved back to preferences. Taps on the video and message tiles go through maindir, which
 * requires the terms flag (and, for video, three runtime permissions) before opening
 * CredLogActivity or MainActivity, either alongside an interstitial or after one closes. The ad
 * objects, the Handler and the pending Runnable are fields shared by onCreate, maindir and the
 * lifecycle methods, which cancel the pending show and dismiss the overlay on pause and destroy.
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import chat.app.core.base.util.AppConfig;
import app.ui.dialog.DelayDialog;
import app.qualerio.handlers.MainDirAdListener;
import app.chat.random.core.listeners.NativeAdLoadedListener;
import app.qualerio.handlers.DialogCancelListener;
import app.qualerio.handlers.PermissionSettingsListener;
import app.call.AdNetwork;
import app.call.CipherUtils;
import shared.util.PrefsUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import d.b.c.w.JsonObjectRequest;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.newchatting.MainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Implementing InterstitialListener lets onCreate register the activity itself with
 * IronSource.setInterstitialListener(this) when ironSource interstitials are selected; of its
 * overrides only a(...) has a body, and that body loads an AdMob interstitial.
 */
public class MainDirActivity extends AppCompatActivity implements InterstitialListener {
    /**
     * Both are set once in onCreate from integer preference flags and then drive the switches in
     * onCreate and maindir. A missing flag reads as 1, which maps to AM.
     */
    public AdNetwork bannerAdType, interstitialAdType;
    /**
     * Assigned only on the onCreate path that preloads ads, just before the blocked-check request
     * is built from it.
     */
    public String serverUrl;
    /**
     * Holds the AdMob interstitial waiting to be shown. onAdLoaded sets it, and every full-screen
     * outcome or load failure resets it to null, so a non-null value means a loaded ad that has
     * not been shown yet. maindir checks it for null before calling show().
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitialAd;
    /**
     * Shared by every AdMob load in this class, including the fallbacks triggered by Facebook and
     * ironSource errors, so any successful load ends up in adMobInterstitialAd with the same
     * full-screen callback attached.
     */
    public InterstitialAdLoadCallback interstitialLoadCallback;
    public FullScreenContentCallback fullScreenContentCallback;
    public LinearLayout bannerContainer;
    /**
     * Overlay shown for 1500 ms before a Facebook or ironSource interstitial. It is dismissed by
     * the delayed runnable, by onPause or by onDestroy, whichever runs first.
     */
    public DelayDialog.InterstitialAdLoader loadingOverlay;
    /**
     * Each tap that schedules a delayed show replaces both the handler and the runnable. onPause
     * and onDestroy can therefore remove only the most recently scheduled one.
     */
    public Handler handler;
    public Runnable delayedAdRunnable;
    /**
     * Created only when bannerAdType is IS_MEDN. onPause passes it to IronSource.b when it is
     * non-null.
     */
    public IronSourceBannerLayout ironSourceBannerLayout;
    /**
     * Released in onDestroy when non-null; this class reads it but never assigns it itself.
     */
    public NativeAd nativeAd;
    /**
     * Only the value -1 lets maindir request permissions; with any other value a tap that lacks
     * permissions returns without asking.
     */
    public int permissionState = -1;
    /**
     * Stays 1 if the package lookup fails, and is compared against the stored version code to
     * decide on the update prompt.
     */
    public int appVersionCode = 1;
    /**
     * Created only for the FAN interstitial type and destroyed in onDestroy. maindir also calls
     * isAdLoaded() on it before deciding to use it.
     */
    public InterstitialAd facebookInterstitialAd;
    public AdView facebookBannerView;
    /**
     * The setup follows a fixed priority: the stop-service flag wins over the update check, which
     * wins over ad preloading and the blocked check. Only the last path loads any ad or sends the
     * request, so a user shown either dialog gets no ads from this screen. For example, a stored
     * version code of 14 against an installed 12 shows the update dialog and skips everything
     * below it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maindir);

        // 0 = Facebook, 2 = ironSource, anything else = AdMob
        if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.interstitialflag(), 1) == 0) {
            interstitialAdType = AdNetwork.FAN;
        } else {
            if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.interstitialflag(), 1) == 1) {
                interstitialAdType = AdNetwork.AM;
            } else {
                if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.interstitialflag(), 1) == 2) {
                    interstitialAdType = AdNetwork.IS_MEDN;
                } else {
                    interstitialAdType = AdNetwork.AM;
                }
            }
        }

        // Uses the same mapping but a separate key, so banner and interstitial networks can
        // differ. For example, a banner flag of 0 with an interstitial flag of 2 gives a Facebook
        // banner with ironSource interstitials.
        if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.bannerflag(), 1) == 0) {
            bannerAdType = AdNetwork.FAN;
        } else {
            if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.bannerflag(), 1) == 1) {
                bannerAdType = AdNetwork.AM;
            } else {
                if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.bannerflag(), 1) == 2) {
                    bannerAdType = AdNetwork.IS_MEDN;
                } else {
                    bannerAdType = AdNetwork.AM;
                }
            }
        }

        // Target for whichever banner succeeds. The posted banner setup and the load-failure
        // callbacks below read it later.
        bannerContainer = findViewById(R.id.fabbancontainer);
        try {
            // On NameNotFoundException the trace is printed and appVersionCode keeps its default
            // of 1.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When servicefg is true, only the stop dialog is shown. No ads load and no request is
        // sent for the life of this activity.
        if (getSharedPreferences(getPackageName(), 0).getBoolean(CipherClient.servicefg(), false)) {
            Dialog dialog = new StopToUseDialog(MainDirActivity.this);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The dialog's own window attributes are copied so that only width and height change.
            // They are applied after show(), by which point the dialog has run its onCreate and
            // set its layout.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.6f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside touch closes this dialog, and StopToUseDialog itself
            // adds no close control.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        } else {
            // A missing version_cd reads as -1, which is below any real versionCode, so only a
            // stored code above the installed one prompts. For example, stored 14 and installed 12
            // prompts, while stored 12 and installed 12 does not.
            if (getSharedPreferences(getPackageName(), 0).getInt(CipherClient.version_cd(), -1) > appVersionCode) {
                // up_priority is passed as forceUpdate; the same preference then sets
                // cancelability below, so a forced prompt has neither a close icon nor back
                // dismissal.
                Dialog dialog = new UpdateDialog(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getBoolean(CipherClient.up_priority(), false));
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.show();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.6f);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A non-forced prompt closes with back, an outside touch or its close icon. A
                // forced one only leaves through the update button, which also finishes this
                // activity.
                if (!getSharedPreferences(getPackageName(), 0).getBoolean(CipherClient.up_priority(), false)) {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }

            } else {

                // Every outcome clears adMobInterstitialAd so the same ad is never shown twice.
                // Only dismissal starts a fresh load, using key_admob_int with R.string.intid as
                // the fallback id.
                fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        adMobInterstitialAd = null;
                        // This reload hands back interstitialLoadCallback, which attaches this
                        // same callback to the next ad, so each dismissal queues the next preload.
                        // The field is read when dismissal happens, by which time it has already
                        // been assigned below.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        adMobInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        adMobInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };
                // Assigned before the switch below issues the first load, so every load in this
                // class finds it non-null.
                interstitialLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitialAd = interstitialAd;
                        // Attaching the full-screen callback here is what makes the null-reset and
                        // the reload-on-dismiss happen for every loaded ad.
                        adMobInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        adMobInterstitialAd = null;
                    }

                };


                // Preloads the first interstitial for the chosen network. In FAN mode a Facebook
                // load error starts an AdMob load instead, so adMobInterstitialAd can become
                // non-null in any mode, which maindir's fallback branches rely on.
                switch (interstitialAdType) {
                    case AM:
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                        break;
                    case FAN:
                        // The placement id comes from key_faudience_int, with R.string.fint used
                        // when the key is missing.
                        facebookInterstitialAd = new InterstitialAd(this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                        // Load a new interstitial ad
                        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                        getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            // Left empty because readiness is checked later through isAdLoaded()
                            // in maindir rather than tracked here.
                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        }).build());


                        break;
                    case IS_MEDN:
                        // In IS_MEDN mode the activity is registered as the listener, so a later
                        // a(...) callback loads an AdMob interstitial through the shared callback.
                        IronSource.f();
                        IronSource.setInterstitialListener(this);
                        break;


                }

                // Banner setup runs from the container's message queue on the main thread, after
                // onCreate has returned rather than inside it.
                bannerContainer.post(new Runnable() {
                    @Override
                    public void run() {


                        switch (bannerAdType) {
                            case AM:
                                // AM mode loads a native ad into the banner area instead of a
                                // banner. loadNativeAd passes the results to
                                // NativeAdLoadedListener and MainDirAdListener.
                                loadNativeAd(MainDirActivity.this);
                                break;
                            case FAN:
                                // The id comes from key_faudience_ban, with R.string.fban as the
                                // default, at the 90-pixel-high banner size.
                                facebookBannerView = new AdView(MainDirActivity.this, getSharedPreferences(getPackageName(), 0)
                                        .getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)), AdSize.BANNER_HEIGHT_90);
                                AdListener adListener = new AdListener() {
                                    // A Facebook banner failure falls back to an AdMob native ad,
                                    // so the slot is not left empty on the first error.
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        loadNativeAd(MainDirActivity.this);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Clearing first guarantees that only this banner is in
                                        // the container when it is made visible.
                                        bannerContainer.removeAllViews();
                                        bannerContainer.setVisibility(View.VISIBLE);
                                        bannerContainer.addView(facebookBannerView);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                };
                                facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());

                                break;
                            case IS_MEDN:
                                // Initialised for the BANNER unit only, with the key from
                                // R.string.ironsource_key. The banner view is inserted at index 0
                                // before anything has loaded.
                                IronSource.init(MainDirActivity.this, getResources().getString(R.string.ironsource_key),
                                        IronSource.AD_UNIT.BANNER);
                                ironSourceBannerLayout = IronSource.createBanner(MainDirActivity.this, ISBannerSize.d);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Add the banner to the banner container
                                bannerContainer.addView(ironSourceBannerLayout, 0, params);

                                // Of the three callbacks only the load-failure one acts. It clears
                                // the container through runOnUiThread so the view change happens
                                // on the main thread whichever thread delivers the error.
                                ironSourceBannerLayout.setBannerListener(new BannerListener() {
                                    @Override
                                    public void q() {
                                    }

                                    @Override
                                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                        // Remove all views from the banner container
                                        MainDirActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bannerContainer.removeAllViews();
                                            }
                                        });
                                    }

                                    @Override
                                    public void p() {
                                    }

                                });


                                IronSource.e(ironSourceBannerLayout);
                                break;


                        }
                    }
                });


                try {
                    // The stored livetalk value, or CipherClient.ip() when it is absent, goes
                    // through CipherUtils.decrypt, and CipherClient.iub2() is appended. Any
                    // exception is caught and printed, and serverUrl is not assigned in that case.
                    serverUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), 0).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The boolean at "error" in the response is saved under blckedcheck. A response
                // without that key throws JSONException, and an error response hits the empty
                // listener; in both cases the previously saved value stays as it was.
                JsonObjectRequest blockedCheckRequest = new JsonObjectRequest(Request.Method.GET, serverUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            boolean error = response.getBoolean("error");
                            getSharedPreferences(getPackageName(), 0).edit().putBoolean(CipherClient.blckedcheck(), error).apply();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    // Supplies AppConfig.clientId under "uuid" as the request's only parameter.
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("uuid", AppConfig.clientId);
                        return params;
                    }
                };
                // Queued on the request queue returned by PrefsUtils.getRequestQueue for this
                // activity, and the response is handled by the listener above.
                PrefsUtils.getRequestQueue(MainDirActivity.this).add(blockedCheckRequest);

            }

        }

    }

    /**
     * The activity is passed in explicitly so this static method can be called from the posted
     * runnable and the Facebook banner error callback. The ad unit comes from key_admob_nat with
     * R.string.natid as the default; video starts muted; loaded ads go to NativeAdLoadedListener
     * and ad events go to MainDirAdListener.
     */
    public static void loadNativeAd(MainDirActivity mainDirActivity) {
        AdLoader.Builder builder = new AdLoader.Builder(mainDirActivity, mainDirActivity.getSharedPreferences(mainDirActivity.getPackageName(), 0).getString(CipherClient.key_admob_nat(),
                mainDirActivity.getResources().getString(R.string.natid)));
        builder.forNativeAd(
                new NativeAdLoadedListener(mainDirActivity));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new MainDirAdListener(mainDirActivity)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Each tile id and its image id share one branch: video leads to CredLogActivity and messages
     * lead to MainActivity. Both branches require the tcondpar flag first. Whether navigation
     * happens before or after the ad depends on interstitialAdType and on whether a network's ad
     * is ready.
     */
    public void maindir(View view) {

        switch (view.getId()) {

            case R.id.randomvc:
            case R.id.randomvcimage:
                // tcondpar becomes true only when TermsOfUseDialog's accept succeeds. Until then a
                // tap just shows the terms dialog, and the user has to tap again after accepting.
                if (getSharedPreferences(getPackageName(), 0).getBoolean(CipherClient.tcondpar(), false)) {
                    // From API 23 all three permissions must be granted at runtime. Older versions
                    // grant them at install, so the check is skipped there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permcheck = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
                        if (!permcheck) {
                            // Request code 3 is the code onRequestPermissionsResult matches. The
                            // method returns whether or not it asked, so even a full grant needs a
                            // second tap to navigate.
                            if (permissionState == -1) {
                                ActivityCompat.requestPermissions(MainDirActivity.this,
                                        new String[]{android.Manifest.permission.READ_PHONE_STATE,
                                                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 3);
                            }
                            return;
                        }
                    }
                    // AM mode starts CredLogActivity and then shows an AdMob ad if one is loaded.
                    // With none loaded, the tap only navigates.
                    switch (interstitialAdType) {
                        case AM:
                            startActivity(new Intent(MainDirActivity.this, CredLogActivity.class));
                            if (adMobInterstitialAd != null) {
                                adMobInterstitialAd.show(MainDirActivity.this);
                            }
                            break;
                        case FAN:
                            // Only a Facebook ad that reports loaded takes the delayed path;
                            // otherwise this falls back to the AM behaviour, which can use an
                            // AdMob ad loaded after a Facebook error. On the delayed path
                            // navigation happens inside the dismissal callback, not at the time of
                            // the tap.
                            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() == true) {

                                // Show a loading overlay briefly before the interstitial
                                loadingOverlay = new DelayDialog.InterstitialAdLoader(MainDirActivity.this);
                                // The overlay cannot be cancelled by the user, so it stays up
                                // until the runnable, onPause or onDestroy dismisses it.
                                loadingOverlay.cancelable = false;
                                loadingOverlay.show();
                                handler = new Handler();
                                delayedAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingOverlay != null) {
                                            loadingOverlay.dismiss();
                                        }
                                        // The ad is shown first, then a load with a new listener
                                        // follows. That listener's onInterstitialDismissed is the
                                        // only place this branch starts CredLogActivity.
                                        facebookInterstitialAd.show();
                                        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // Another load is issued before navigating, so an ad
                                                // may be ready for the next tap.
                                                facebookInterstitialAd.loadAd();
                                                startActivity(new Intent(MainDirActivity.this, CredLogActivity.class));
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Ad error callback
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                                        getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                                // Interstitial displayed callback
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                                // Ad clicked callback
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                                // Ad impression logged callback
                                            }
                                        }).build());

                                    }
                                };
                                // Runs 1500 ms after the overlay appears. If onPause runs first,
                                // the runnable is removed and the overlay closed, so neither the
                                // ad nor the navigation happens until the user taps again.
                                handler.postDelayed(delayedAdRunnable, 1500);

                            } else {
                                startActivity(new Intent(MainDirActivity.this, CredLogActivity.class));
                                if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(MainDirActivity.this);
                                }
                            }

                            break;


                        case IS_MEDN:
                            // The delayed path is taken only when IronSource.d() returns true;
                            // otherwise this falls back to the AM behaviour.
                            if (IronSource.d()) {
                                loadingOverlay = new DelayDialog.InterstitialAdLoader(MainDirActivity.this);
                                loadingOverlay.cancelable = false;
                                loadingOverlay.show();
                                handler = new Handler();
                                delayedAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingOverlay != null) {
                                            loadingOverlay.dismiss();
                                        }
                                        // After IronSource.j(), a new listener is registered in
                                        // place of the activity, and it stays registered for later
                                        // callbacks. Its d() starts CredLogActivity and then calls
                                        // IronSource.f(), and its a(...) loads an AdMob
                                        // interstitial.
                                        IronSource.j();

                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void i() {
                                            }

                                            @Override
                                            public void d() {
                                                startActivity(new Intent(MainDirActivity.this, CredLogActivity.class));
                                                IronSource.f();
                                            }

                                            @Override
                                            public void e() {
                                            }

                                            @Override
                                            public void m() {
                                            }

                                            @Override
                                            public void a(IronSourceError error) {
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                                        getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                                            }

                                            @Override
                                            public void h() {
                                            }

                                            @Override
                                            public void c(IronSourceError ironSourceError) {
                                            }

                                        });
                                    }
                                };
                                // Same 1500 ms delay and cancellation rules as the Facebook path.
                                handler.postDelayed(delayedAdRunnable, 1500);

                            } else {
                                // With IronSource.d() false, the tap navigates straight away and
                                // shows an AdMob ad only if one happens to be loaded.
                                startActivity(new Intent(MainDirActivity.this, CredLogActivity.class));
                                if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(MainDirActivity.this);
                                }
                            }
                            break;

                    }


                } else {
                    // Only outside touches are disabled, so back still closes the terms dialog and
                    // leaves tcondpar false. The dim here is 0.7, against 0.6 for the stop and
                    // update dialogs.
                    Dialog dialog = new TermsOfUseDialog(MainDirActivity.this);
                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setDimAmount(0.7f);
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.randommessage:
            case R.id.randommessageimage:

                // Mirrors the video branch with MainActivity as the target, but without the
                // permission check.
                if (getSharedPreferences(getPackageName(), 0).getBoolean(CipherClient.tcondpar(), false)) {

                    switch (interstitialAdType) {

                        // Navigates first, then shows any loaded AdMob ad; with none loaded the
                        // tap only navigates.
                        case AM:
                            startActivity(new Intent(MainDirActivity.this, MainActivity.class));
                            if (adMobInterstitialAd != null) {
                                adMobInterstitialAd.show(MainDirActivity.this);
                            }
                            break;
                        case FAN:
                            // A loaded Facebook ad delays navigation until its dismissal callback;
                            // otherwise this falls back to the AM behaviour.
                            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() == true) {

                                loadingOverlay = new DelayDialog.InterstitialAdLoader(MainDirActivity.this);
                                loadingOverlay.cancelable = false;
                                loadingOverlay.show();
                                handler = new Handler();
                                delayedAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingOverlay != null) {
                                            loadingOverlay.dismiss();
                                        }
                                        // Shows the ad and reloads it; the listener attached here
                                        // starts MainActivity when onInterstitialDismissed fires.
                                        facebookInterstitialAd.show();
                                        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                facebookInterstitialAd.loadAd();
                                                startActivity(new Intent(MainDirActivity.this, MainActivity.class));
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Ad error callback
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                                        getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                                // Interstitial displayed callback
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                                // Ad clicked callback
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                                // Ad impression logged callback
                                            }
                                        }).build());
                                    }
                                };
                                // Cancelled by onPause or onDestroy if it has not run yet, which
                                // also closes the overlay.
                                handler.postDelayed(delayedAdRunnable, 1500);

                            } else {
                                startActivity(new Intent(MainDirActivity.this, MainActivity.class));
                                if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(MainDirActivity.this);
                                }
                            }

                            break;


                        case IS_MEDN:
                            // Same gating and delayed flow as the video branch's ironSource case,
                            // but the listener's d() starts MainActivity.
                            if (IronSource.d()) {
                                loadingOverlay = new DelayDialog.InterstitialAdLoader(MainDirActivity.this);
                                loadingOverlay.cancelable = false;
                                loadingOverlay.show();
                                handler = new Handler();
                                delayedAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingOverlay != null) {
                                            loadingOverlay.dismiss();
                                        }
                                        // Calls IronSource.j(), then registers a listener that
                                        // replaces the one set earlier, so later callbacks reach
                                        // this listener rather than the activity.
                                        IronSource.j();

                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void i() {
                                            }

                                            @Override
                                            public void d() {
                                                startActivity(new Intent(MainDirActivity.this, MainActivity.class));
                                                IronSource.f();
                                            }
                                            @Override
                                            public void e() {
                                            }

                                            @Override
                                            public void m() {
                                            }

                                            @Override
                                            public void a(IronSourceError error) {
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                                                        getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
                                            }

                                            @Override
                                            public void h() {
                                            }

                                            @Override
                                            public void c(IronSourceError ironSourceError) {
                                            }

                                        });
                                    }
                                };
                                // Posted 1500 ms after the overlay appears, like the other delayed
                                // paths.
                                handler.postDelayed(delayedAdRunnable, 1500);

                            } else {
                                // When IronSource.d() is false, the tap navigates straight away
                                // and shows any loaded AdMob ad.
                                startActivity(new Intent(MainDirActivity.this, MainActivity.class));
                                if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(MainDirActivity.this);
                                }
                            }
                            break;

                    }


                } else {
                    // Same terms dialog as the video branch; after accepting, the user has to tap
                    // the message tile again.
                    Dialog dialog = new TermsOfUseDialog(MainDirActivity.this);
                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setDimAmount(0.7f);
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;

        }

    }

    /**
     * Permissions are re-read with checkSelfPermission rather than from grantResults, so a denial
     * of any one of the three counts as failure. For example, granting camera and audio but
     * denying phone state still shows the dialog. A full grant does nothing here, and the user
     * taps the tile again to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 3) {
            boolean permcheck = (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            if (!permcheck) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainDirActivity.this);
                // Grant hands off to PermissionSettingsListener and Cancel to
                // DialogCancelListener, each built with this activity.
                builder.setTitle("Permissions Access")
                        .setMessage("Please allow these permissions for working this app")
                        .setPositiveButton("Grant", new PermissionSettingsListener(MainDirActivity.this)).setNegativeButton("Cancel", new DialogCancelListener(MainDirActivity.this));

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }


        // The superclass is still called for every request code, after this class's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Back always shows this confirmation and never calls super, so only Yes finishes the
     * activity. Because it is not cancelable, back or an outside touch cannot dismiss it; only No
     * closes it, through cancel().
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainDirActivity.this.finish();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }

    /**
     * The only listener callback with a body while the activity is the registered listener. It
     * loads an AdMob interstitial with the shared callback, which gives maindir's fallback
     * branches an AdMob ad to show.
     */
    @Override
    public void a(IronSourceError ironSourceError) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(MainDirActivity.this, getSharedPreferences(getPackageName(), 0).getString(CipherClient.key_admob_int(),
                getResources().getString(R.string.intid)), new AdRequest.Builder().build(), interstitialLoadCallback);
    }

    @Override
    public void i() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void m() {

    }

    @Override
    public void h() {

    }


    /**
     * Ad objects are released before super.onDestroy(), while the pending runnable is removed and
     * the overlay dismissed after it. Each step is guarded for null, since only the chosen
     * network's objects exist.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        super.onDestroy();
        if (handler != null && delayedAdRunnable != null) {
            handler.removeCallbacks(delayedAdRunnable);
        }
        if (loadingOverlay != null) {
            loadingOverlay.dismiss();
        }
    }

    /**
     * Pauses ironSource, passes the banner to IronSource.b if one exists, and cancels any pending
     * delayed show together with its overlay. A tap that was waiting out its 1500 ms is dropped,
     * not resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (ironSourceBannerLayout != null) {
            IronSource.b(ironSourceBannerLayout);
        }
        if (handler != null && delayedAdRunnable != null) {
            handler.removeCallbacks(delayedAdRunnable);
        }
        if (loadingOverlay != null) {
            loadingOverlay.dismiss();
        }

    }

    /**
     * Paired with IronSource.onPause in onPause, and called on every resume whatever network is
     * selected.
     */
    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(this);

    }

    /**
     * Inner class, so it uses the activity's preferences and context for the Toast. Accepting
     * requires both checkboxes; it then saves tcondpar as true and dismisses. It does not
     * navigate, so maindir's gate passes on the user's next tap.
     */
    public class TermsOfUseDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public Button acceptButton;
        public CheckBox firstCheckBox;
        public CheckBox secondCheckBox;
        public TextView linkTextView;

        public TermsOfUseDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_termsofuse);
            acceptButton = findViewById(R.id.acceptBtn);
            firstCheckBox = findViewById(R.id.first_check);
            secondCheckBox = findViewById(R.id.second_check);
            // The accept button is the only view wired to this dialog's onClick, whose switch
            // handles just that id.
            acceptButton.setOnClickListener(this);


            linkTextView = findViewById(R.id.text_forlink);
            // Each span runs from the buffer length minus the label length to the buffer length,
            // right after the label is appended, so it covers exactly that label. The prefix is 58
            // characters, so "Terms of Use" spans 58 to 70. After " and " the buffer is 75, so
            // "Privacy Policy" spans 75 to 89.
            SpannableStringBuilder spanTxt = new SpannableStringBuilder("By Clicking 'I Accept and Continue', you are agree to our ");
            spanTxt.append("Terms of Use");
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap opens a fixed web page through ACTION_VIEW, started from the activity
                    // context available to the inner class.
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms-host.example/terms-of-service-2/"));
                    startActivity(videoIntent);
                }
            }, spanTxt.length() - "Terms of Use".length(), spanTxt.length(), 0);
            spanTxt.append(" and ");
            spanTxt.append("Privacy Policy");
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy-host.example/2018/06/privacy-policy.html"));
                    startActivity(videoIntent);
                }
            }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);


            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans,
            // and neither link would respond.
            linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
            linkTextView.setText(spanTxt, TextView.BufferType.SPANNABLE);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.acceptBtn:
                    // If either box is unchecked, only a Toast appears and the dialog stays open
                    // with tcondpar unchanged.
                    if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
                        getSharedPreferences(getPackageName(), 0)
                                .edit()
                                .putBoolean(CipherClient.tcondpar(), true)
                                .apply();
                        dismiss();
                    } else {
                        Toast.makeText(MainDirActivity.this, "Select Above Options to Continue", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Plays the Lottie animation at normal speed and adds no buttons. onCreate makes it
     * non-cancelable, so once shown it stays up for as long as the activity does.
     */
    public class StopToUseDialog extends Dialog {

        public Activity activity;
        public LottieAnimationView lottieAnimationView;

        public StopToUseDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.stoptousedialog);

            lottieAnimationView = findViewById(R.id.lottieview);
            lottieAnimationView.setSpeed(1.0f);
            lottieAnimationView.playAnimation();

        }

    }

    /**
     * forceUpdate hides the close icon and selects the compulsory text; otherwise the icon is
     * shown with the optional text. The close icon only dismisses, leaving the activity running,
     * but with the update prompt shown no ads load and no request is sent.
     */
    public class UpdateDialog extends Dialog {
        public Activity activity;
        public Button updateButton;
        public ImageView closeButton;
        public TextView dialogText;
        public boolean forceUpdate;

        public UpdateDialog(Activity activity, boolean forceUpdate) {
            super(activity);
            this.activity = activity;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.updatedialog);
            updateButton = findViewById(R.id.update_now);
            closeButton = findViewById(R.id.closedialog);
            dialogText = findViewById(R.id.dialog_text);
            if (!forceUpdate) {
                closeButton.setVisibility(View.VISIBLE);
                dialogText.setText(R.string.notcompul);
            } else {
                closeButton.setVisibility(View.GONE);
                dialogText.setText(R.string.compul);
            }
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    // After either intent, the dialog is dismissed and MainDirActivity finished,
                    // so the home screen closes once the user is sent to the store.
                    dismiss();
                    MainDirActivity.this.finish();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }
}
