/*
 * Runs the screen where the user looks for a random chat partner: a tap passes checks for network,
 * trial quota, terms acceptance, ad turn and a server block flag, then asks a server for a waiting
 * user and sends that user a "new" request through MqttService. Matches arrive as broadcasts
 * handled by ConnectionReceiver, which records the peer in the users table, creates a message
 * table for that peer, counts the chat in "free_rchat" and opens ChatActivity. onCreate picks one
 * of three ad networks for interstitials and for banners from stored flags, with AdMob as the
 * fallback in several paths, and onBackPressed shows an interstitial before leaving. The
 * inSearchPool flag links a search that found nobody to onPause, which then sends a leave request,
 * and onResume now and then refreshes the block flag that the search tap reads.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import c.x.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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

import app.call.AdNetwork;
import app.call.CipherUtils;
import app.ui.dialog.DelayDialog;
import app.ui.dialog.PaidDialog;
import chat.app.core.base.util.AdLoaderListener;
import chat.app.core.base.util.AppConfig;
import core.chat.app.base.data.ChatDbHelper;
import chat.app.core.base.util.ErrorListener;
import app.chat.random.core.listeners.NativeAdLoadedListener;
import chat.app.core.base.util.OkClickListener;
import chat.app.core.base.util.ResponseListener;
import chat.app.core.base.util.UserRequest;

import common.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.util.StringUtil;

/**
 * Implements InterstitialListener so that, in the IS_MEDN case, onCreate can register the activity
 * itself as the listener; of the activity's own callbacks only a does any work.
 */
public class ChatSearchingUserActivity extends AppCompatActivity implements InterstitialListener {
    public RippleBackground rippleBackground;
    public LinearLayout searchButtonLayout;
    public LinearLayout searchingLayout;
    public Button splashImageButton;
    public TextView infoText;
    /**
     * Holds the URL of the latest server call; searchUser, onPause and onResume each overwrite it
     * before queueing their request.
     */
    public String requestUrl;
    /**
     * One receiver instance serves both CONNECTION_ESTABLISH and CONNECTION_ACKNOWLEDGE;
     * unregistering it once in onDestroy removes both filters.
     */
    public ConnectionReceiver connectionReceiver;
    /**
     * Set when a search returns an empty list, which means this user now waits on the server.
     * Cleared when a chat opens, and read by onPause to decide whether to send the leave request.
     */
    public boolean inSearchPool = false;
    /**
     * The package-named store that the other getSharedPreferences calls here also open; the editor
     * below is kept for the "adscounfe" ad-turn flag.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout bannerContainer;
    public AdView fbBannerView;
    public InterstitialAd fbInterstitialAd;
    public NativeAd nativeAd;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Non-cancelable waiting dialog shown for 1500 ms before an IS_MEDN or FAN interstitial; it is
     * kept in a field so onPause and onDestroy can dismiss it.
     */
    public DelayDialog.InterstitialAdLoader interstitialLoader;
    /**
     * The pending delayed ad step and the handler that runs it; onPause and onDestroy remove it so
     * no ad appears after the screen has gone.
     */
    public Handler handler;
    public Runnable delayedRunnable;
    /**
     * Counts reported users passed over in the current search; each search tap resets it to 0 and
     * searchUser compares it with 5.
     */
    public int skippedUsers;


    /**
     * Asks the server for a waiting user and acts on the first entry of "data". An empty list
     * shows the info text and sets inSearchPool, so that onPause later sends the leave request. A
     * uuid for which AppUtils.isReported returns true triggers another search, five times at most per tap. A uuid
     * equal to our own clientId, or a sixth reported one, shows a dialog instead of messaging.
     */
    public void searchUser() {
        try {
            // The base address is read from preferences, with CipherClient.ip() as the default,
            // and passed through CipherUtils.decrypt before the path is appended; any failure here
            // lands in the outer catch, so no request is sent.
            requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg();
            // The request is only queued here and searchUser returns at once; the result comes
            // back later through the listeners below.
            shared.util.PrefsUtils.getRequestQueue(ChatSearchingUserActivity.this).add(new d.b.c.w.JsonObjectRequest(0, requestUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            try {
                                // getJSONArray throws when "data" is missing or is not an array;
                                // the catch below swallows it and nothing changes on screen apart
                                // from the searching animation.
                                final JSONArray data = json.getJSONArray("data");
                                if (data.length() == 0) {
                                    infoText.setVisibility(View.VISIBLE);
                                    inSearchPool = true;
                                } else {
                                    // Only the first entry is used; any further users in the list
                                    // are ignored.
                                    final String searchingUuid = data.getJSONObject(0).get("uuid").toString();
                                    final boolean reported = AppUtils.isReported(ChatSearchingUserActivity.this, searchingUuid, false);
                                    // A reported user is passed over with a new search, five times
                                    // at most for each tap on search; then the dialog below shows.
                                    if (reported && skippedUsers++ < 5) {
                                        // Each retry is a new server request; skippedUsers is not
                                        // reset here, so the cap counts across the whole chain of
                                        // retries.
                                        searchUser();
                                    } else if (!reported && !searchingUuid.equalsIgnoreCase(AppConfig.clientId)) {
                                        // Sends the "new" message to the chosen user; the chat
                                        // screen opens only later, when a broadcast reaches
                                        // ConnectionReceiver.
                                        sendNewRequest(searchingUuid);
                                    } else {
                                        new AlertDialog.Builder(ChatSearchingUserActivity.this)
                                                .setMessage(
                                                        "Right Now We didn't find any online user please try in sometime.")
                                                .setPositiveButton("OK", new OkClickListener(ChatSearchingUserActivity.this))
                                                .show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network and server errors are dropped, so the searching animation keeps running
                // until onPause resets it.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    final Map<String, String> parameters = new HashMap<>();
                    parameters.put("uuid", AppConfig.clientId);
                    return parameters;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to each AdMob interstitial when it loads. It clears adMobInterstitialAd once an ad
     * is shown or fails to show, so a null field means no ad is ready, and on dismissal it starts
     * loading the next one.
     */
    public com.google.android.gms.ads.FullScreenContentCallback fullScreenCallback;
    // Interstitial ad object
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitialAd;
    /**
     * Every AdMob interstitial load in this class passes this callback, and it is the one place
     * that stores a non-null adMobInterstitialAd.
     */
    public InterstitialAdLoadCallback interstitialLoadCallback;

    /**
     * Requests one native ad for the banner area. The ad unit id comes from preferences with
     * R.string.natid as the default, videos start muted, and the results go to
     * NativeAdLoadedListener and AdLoaderListener, both of which are given the activity.
     */
    public static void loadNativeAd(ChatSearchingUserActivity context) {
        AdLoader.Builder builder = new AdLoader.Builder(context,
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.key_admob_nat(),
                                context.getResources().getString(R.string.natid)
                        ));

        builder.forNativeAd(
                new NativeAdLoadedListener(context));

        // Set ad options
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdLoaderListener(context)).build();

        // Request ad
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Chosen once in onCreate, then read by the search tap and by onBackPressed to decide which
     * interstitial to show.
     */
    public AdNetwork interstitialAdNetwork;
    /**
     * Chosen once in onCreate and read only by the banner runnable posted there.
     */
    public AdNetwork bannerAdNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_seraching_user_activity);
        // The stored flag picks the interstitial network: 0 gives FAN, 2 gives IS_MEDN, and any
        // other value gives AM, including the default 1 when nothing is stored. A stored 5, for
        // example, selects AM.
        int intflag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getInt(CipherClient.interstitialflag(), 1);
        switch (intflag) {
            case 0: {
                interstitialAdNetwork = AdNetwork.FAN;
                break;
            }
            case 2: {
                interstitialAdNetwork = AdNetwork.IS_MEDN;
                break;
            }
            default: {
                interstitialAdNetwork = AdNetwork.AM;
                break;
            }
        }

        // The banner uses the same mapping but reads a separate flag, so the two ad slots can use
        // different networks.
        int banflag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getInt(CipherClient.bannerflag(), 1);
        switch (banflag) {
            case 0: {
                bannerAdNetwork = AdNetwork.FAN;
                break;
            }
            case 2: {
                bannerAdNetwork = AdNetwork.IS_MEDN;
                break;
            }
            default: {
                bannerAdNetwork = AdNetwork.AM;
                break;
            }
        }

        rippleBackground = findViewById(R.id.fdvdgv);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingLayout = findViewById(R.id.searching);
        splashImageButton = findViewById(R.id.splashimage);
        infoText = findViewById(R.id.info);
        bannerContainer = findViewById(R.id.fabbancontainer);
        // adscounfe is reset to false each time the activity is created, so the first search tap
        // after opening the screen gets the ad turn when an interstitial is ready.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("adscounfe", false);
        prefsEditor.apply();

        // Built before any load so that the load callback below can attach it. Its dismissal
        // handler clears the field and starts the next AdMob load, using the same id lookup as
        // onCreate.
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                Log.d("TAG", "The ad was dismissed.");
                adMobInterstitialAd = null;
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                .getString(CipherClient.key_admob_int(),
                                        getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(), interstitialLoadCallback);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                adMobInterstitialAd = null;
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                adMobInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        };

        // Must be assigned before the load calls below, because each AdMob load passes this field
        // and would otherwise pass null.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                // A failed load leaves the field null; every show site checks for null, so no ad
                // appears and the tap or back press carries on.
                adMobInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                adMobInterstitialAd = interstitialAd;
                // Each newly loaded ad gets the shared callback, which ties the field's lifetime
                // to the show and dismiss events.
                adMobInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
                Log.i("TAG", "onAdLoaded");
            }
        };
        // Starts loading the interstitial for the chosen network right away, so one may be ready
        // by the first tap.
        switch (interstitialAdNetwork) {
            case AM: {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                .getString(CipherClient.key_admob_int(),
                                        getResources().getString(R.string.intid)),
                        StringUtil.createAdRequest(), interstitialLoadCallback);
                break;
            }
            case IS_MEDN: {
                IronSource.f();
                // In the IS_MEDN case the activity itself becomes the interstitial listener, so
                // its own a method supplies the AdMob load.
                IronSource.setInterstitialListener(this);
                break;
            }
            default: {
                // FAN case: the placement id comes from preferences, with R.string.fint as the
                // default.
                String placementId =getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.key_faudience_int(),
                                getResources().getString(R.string.fint))
                        ;
                fbInterstitialAd = new InterstitialAd(this, placementId);
                InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A FAN load error switches to loading an AdMob interstitial, which the
                        // search tap and onBackPressed then reach through their
                        // adMobInterstitialAd branches.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .getString(CipherClient.key_admob_int(),
                                                getResources().getString(R.string.intid)),
                                StringUtil.createAdRequest(), interstitialLoadCallback);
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
                };
                // Loading starts at once; the tap handler and onBackPressed check isAdLoaded
                // before showing the ad.
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbInterstitialAdListener).build());
            }
        }
        // Posting to the container defers the banner work until the container is attached to the
        // window, which is after the rest of onCreate has run.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (bannerAdNetwork) {
                    case AM: {
                        // AM banners are served as a native ad, not as a banner view.
                        loadNativeAd(ChatSearchingUserActivity.this);
                        break;
                    }
                    case IS_MEDN: {
                        // The IS_MEDN banner is added at index 0 of the container, at full width
                        // and wrapped height.
                        IronSource.init(ChatSearchingUserActivity.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(
                                ChatSearchingUserActivity.this,
                                ISBannerSize.d);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bannerContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void p() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // runOnUiThread makes the container removal happen on the UI
                                // thread, whatever thread delivers the failure callback.
                                ChatSearchingUserActivity.this.runOnUiThread(new Runnable() {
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
                    default: {
                        // The FAN banner uses the 90-tall size, and its placement id comes from
                        // preferences with R.string.fban as the default.
                        fbBannerView = new AdView(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                .getString(CipherClient.key_faudience_ban(),
                                        getResources().getString(R.string.fban)), AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The container is cleared before the banner is added, so a
                                // repeated load does not stack banners.
                                bannerContainer.removeAllViews();
                                bannerContainer.setVisibility(View.VISIBLE);
                                bannerContainer.addView(fbBannerView);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A FAN banner error falls back to the native ad path that AM
                                // uses.
                                loadNativeAd(ChatSearchingUserActivity.this);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(adListener).build());
                    }
                }
            }
        });

        // Profile values are cached in AppConfig; gender defaults to "1", and name and country
        // default to empty strings.
        AppConfig.userName = PrefsUtils.getString(getApplicationContext(), "nm", "");
        AppConfig.userGender = PrefsUtils.getString(getApplicationContext(), "gndr", "1");
        AppConfig.userCountry = PrefsUtils.getString(getApplicationContext(), "ctr", "");

        // The tap passes a chain of checks, and any of them can end it: no network, the trial
        // quota, terms not yet accepted, an interstitial shown on this tap, and the server block
        // flag. The search starts only when all of them pass.
        splashImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean networkConnected = PrefsUtils.isNetworkAvailable(ChatSearchingUserActivity.this);
                if (!networkConnected)
                    return;

                // When the MQTT client is missing or disconnected, a reconnect is tried before
                // searching, since the match messages are published through MqttService; a failure
                // is only logged and the tap goes on.
                if (networkConnected
                        && (MqttService.client == null || !MqttService.client.isConnected())) {
                    try {
                        AppConfig.connector.connect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Quota check: a trialcallcount of -1 turns the limit off. Otherwise, once
                // free_rchat (the number of chats opened so far) reaches the limit, the paid
                // dialog shows instead. With the default limit of 3, free_rchat 2 passes and
                // free_rchat 3 stops the tap.
                if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.trialcallcount(), 3) != -1 &&
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("free_rchat", 0) >=
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.trialcallcount(), 3)) {
                    // The dialog is shown before its window attributes are applied, giving it full
                    // width, a 0.6 dim behind it and a transparent background; back closes it, a
                    // touch outside does not.
                    final PaidDialog dialog = new PaidDialog(ChatSearchingUserActivity.this);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setDimAmount(0.6f);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    return;
                }

                // MainApplication.isAdShowing is a static flag that stands for terms acceptance
                // here. Until Accept is pressed each tap only shows the terms dialog, and
                // accepting does not itself start a search, so a further tap is needed.
                if (!MainApplication.isAdShowing) {
                    new AlertDialog.Builder(ChatSearchingUserActivity.this)
                            .setTitle("Accept Terms")
                            .setMessage(getResources().getString(R.string.dialog_text))
                            .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainApplication.isAdShowing = true;

                                }
                            }).setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/terms-of-service-2/"));
                            startActivity(intent);
                        }
                    }).setIcon(R.drawable.heart)
                            .show();
                } else {
                    // adscounfe alternates taps between ad and search. When it is false and an
                    // interstitial is ready, the ad shows, the flag becomes true and the tap ends;
                    // the next tap finds true, resets it and searches. When no ad is ready the
                    // flag stays false and this tap searches at once.
                    if (!prefs.getBoolean("adscounfe", false)) {
                        switch (interstitialAdNetwork) {
                            case AM: {
                                // AM path: the ad is shown only if one has loaded; otherwise the
                                // break leads on to the block check and the search.
                                if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                                    prefsEditor.putBoolean("adscounfe", true);
                                    prefsEditor.commit();
                                    return;
                                }
                                break;
                            }
                            case IS_MEDN: {
                                // IS_MEDN path: when IronSource.d() returns true, the delayed step
                                // below is queued; otherwise an AdMob interstitial that has
                                // already loaded is used instead.
                                if (IronSource.d()) {
                                    // The loader dialog covers the 1500 ms before the ad step, and
                                    // the user cannot dismiss it in that time.
                                    interstitialLoader = new DelayDialog.InterstitialAdLoader(ChatSearchingUserActivity.this);
                                    interstitialLoader.cancelable = false;
                                    interstitialLoader.show();
                                    handler = new Handler();
                                    delayedRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (interstitialLoader != null)
                                                interstitialLoader.dismiss();

                                            IronSource.j();
                                            // After IronSource.j(), a new listener replaces the
                                            // activity as interstitial listener; its a answers
                                            // with an AdMob load and its d calls IronSource.f().
                                            IronSource.setInterstitialListener(new InterstitialListener() {
                                                @Override
                                                public void m() {

                                                }

                                                @Override
                                                public void a(IronSourceError ironSourceError) {
                                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                                                    .getString(CipherClient.key_admob_int(),
                                                                            getResources().getString(R.string.intid)),
                                                            StringUtil.createAdRequest(), interstitialLoadCallback);
                                                }

                                                @Override
                                                public void c(IronSourceError ironSourceError) {

                                                }

                                                @Override
                                                public void h() {

                                                }

                                                @Override
                                                public void i() {

                                                }

                                                @Override
                                                public void d() {
                                                    IronSource.f();
                                                }

                                                @Override
                                                public void e() {

                                                }
                                            });

                                            // The ad-turn flag is set only when the delayed step
                                            // actually runs; if onPause removes the runnable
                                            // first, the flag stays false and the next tap offers
                                            // the ad again.
                                            prefsEditor.putBoolean("adscounfe", true);
                                            prefsEditor.commit();
                                        }
                                    };
                                    handler.postDelayed(delayedRunnable, 1500);
                                    // Returning here means this tap never searches, even if the
                                    // delayed step is later cancelled.
                                    return;
                                } else if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                                    prefsEditor.putBoolean("adscounfe", true);
                                    prefsEditor.commit();
                                    return;
                                }
                                break;
                            }
                            default: {
                                // FAN path: a loaded FAN ad is shown after the same 1500 ms
                                // loader; otherwise an AdMob interstitial is tried.
                                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                    interstitialLoader = new DelayDialog.InterstitialAdLoader(ChatSearchingUserActivity.this);
                                    interstitialLoader.cancelable = false;
                                    interstitialLoader.show();
                                    handler = new Handler();
                                    delayedRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (interstitialLoader != null)
                                                interstitialLoader.dismiss();
                                            // After showing, the FAN ad loads again with a
                                            // listener that reloads on dismissal and falls back to
                                            // an AdMob load on error.
                                            fbInterstitialAd.show();
                                            InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {
                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {

                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                    fbInterstitialAd.loadAd();
                                                }

                                                @Override
                                                public void onError(Ad ad, AdError adError) {
                                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                                                    .getString(CipherClient.key_admob_int(),
                                                                            getResources().getString(R.string.intid)),
                                                            StringUtil.createAdRequest(), interstitialLoadCallback);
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
                                            };
                                            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbInterstitialAdListener).build());
                                            prefsEditor.putBoolean("adscounfe", true);
                                            prefsEditor.commit();
                                        }
                                    };
                                    handler.postDelayed(delayedRunnable, 1500);
                                    return;
                                } else if (adMobInterstitialAd != null) {
                                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                                    prefsEditor.putBoolean("adscounfe", true);
                                    prefsEditor.commit();
                                    return;
                                }
                                break;
                            }
                        }
                    } else {
                        // Second tap of the pair: the flag goes back to false so the following tap
                        // gets the ad turn again, and control drops through to the search below.
                        prefsEditor.putBoolean("adscounfe", false);
                        prefsEditor.commit();
                    }

                    // blckedcheck is written by the server check in onResume; while it is true the
                    // violation popup shows and no search starts.
                    if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false)) {
                        MainApplication.instance.showPopup(ChatSearchingUserActivity.this,
                                getResources().getString(R.string.violation_title),
                                getResources().getString(R.string.violation_description), "OK");
                    } else {
                        // The button is disabled and the ripple runs while the search is under
                        // way; onPause is the place that restores the idle state.
                        splashImageButton.setEnabled(false);
                        searchingLayout.setVisibility(View.VISIBLE);
                        searchButtonLayout.setVisibility(View.INVISIBLE);
                        rippleBackground.setVisibility(View.VISIBLE);
                        rippleBackground.startRippleAnimation();
                        // Resetting skippedUsers on each tap gives every tap its own limit of five
                        // reported users passed over.
                        skippedUsers = 0;
                        searchUser();
                    }
                }
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so match broadcasts also reach the
        // activity while it is paused.
        connectionReceiver = new ConnectionReceiver();
        registerConnectionReceiver(new IntentFilter("CONNECTION_ESTABLISH"));
        registerConnectionReceiver(new IntentFilter("CONNECTION_ACKNOWLEDGE"));

        // The same reconnect as in the tap handler also runs once at creation, and failures are
        // only logged.
        if (PrefsUtils.isNetworkAvailable(ChatSearchingUserActivity.this)
                && (MqttService.client == null || !MqttService.client.isConnected())) {
            try {
                AppConfig.connector.connect(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
     * apps are not delivered to it; older versions use the plain overload.
     */
    private void registerConnectionReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(connectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, filter);
        }
    }

    /**
     * Back shows an interstitial before leaving when one is available. AM shows its ad and
     * finishes right away, while the IS_MEDN and FAN paths return early and finish from an ad
     * callback after the 1500 ms loader.
     */
    @Override
    public void onBackPressed() {
        switch (interstitialAdNetwork) {
            case AM: {
                if (adMobInterstitialAd != null) {
                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                }
                break;
            }
            case IS_MEDN: {
                if (IronSource.d()) {
                    interstitialLoader = new DelayDialog.InterstitialAdLoader(this);
                    interstitialLoader.cancelable = false;
                    interstitialLoader.show();
                    handler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialLoader != null)
                                interstitialLoader.dismiss();
                            IronSource.j();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void m() {

                                }

                                @Override
                                public void a(IronSourceError ironSourceError) {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                                    .getString(CipherClient.key_admob_int(),
                                                            getResources().getString(R.string.intid)),
                                            StringUtil.createAdRequest(), interstitialLoadCallback);
                                }

                                @Override
                                public void c(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void h() {

                                }

                                @Override
                                public void i() {

                                }

                                // In this listener d is the callback that finishes the activity,
                                // so on the IS_MEDN path the screen closes only when d fires.
                                @Override
                                public void d() {
                                    finish();
                                }

                                @Override
                                public void e() {

                                }
                            });

                        }
                    };
                    // No finish here; if onPause removes this runnable, the screen stays open
                    // until back is pressed again.
                    handler.postDelayed(delayedRunnable, 1500);
                    return;
                } else if (adMobInterstitialAd != null) {
                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                }
                break;
            }
            default: {
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    interstitialLoader = new DelayDialog.InterstitialAdLoader(this);
                    interstitialLoader.cancelable = false;
                    interstitialLoader.show();
                    handler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialLoader != null)
                                interstitialLoader.dismiss();
                            fbInterstitialAd.show();
                            InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // On the FAN path the screen closes when the interstitial is
                                    // dismissed.
                                    finish();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // An error starts an AdMob load instead and does not finish,
                                    // so back has to be pressed again to leave.
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                                    .getString(CipherClient.key_admob_int(),
                                                            getResources().getString(R.string.intid)),
                                            StringUtil.createAdRequest(), interstitialLoadCallback);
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
                            };
                            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbInterstitialAdListener).build());
                        }
                    };
                    handler.postDelayed(delayedRunnable, 1500);
                    return;
                } else if (adMobInterstitialAd != null) {
                    adMobInterstitialAd.show(ChatSearchingUserActivity.this);
                }
                break;
            }
        }
        // Reached whenever no delayed ad path was taken, including AM with or without a loaded ad.
        finish();
    }

    @Override
    public void onPause() {
        // Pausing clears the search state: the leave request goes out if this user was left
        // waiting, the pending ad step is cancelled, the loader is dismissed and the search UI
        // returns to idle.
        super.onPause();
        IronSource.onPause(this);
        // inSearchPool is true only while the last search found no partner and no chat has started
        // since. In that case a leave request is sent to the server.
        if (inSearchPool) {
            try {
                // The leave address is built like the search address but ends with
                // CipherClient.cturld(); its outcome goes to ResponseListener and ErrorListener.
                requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld();
                shared.util.PrefsUtils.getRequestQueue(ChatSearchingUserActivity.this).add(new UserRequest(ChatSearchingUserActivity.this,
                        0, requestUrl, null,
                        new ResponseListener(ChatSearchingUserActivity.this),
                        new ErrorListener(ChatSearchingUserActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (handler != null && delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        if (interstitialLoader != null)
            interstitialLoader.dismiss();

        searchingLayout.setVisibility(View.GONE);
        splashImageButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        rippleBackground.stopRippleAnimation();
        rippleBackground.setVisibility(View.GONE);
        infoText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        final int checkCount = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        if (checkCount >= 5) {
            try {
                requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            shared.util.PrefsUtils.getRequestQueue(ChatSearchingUserActivity.this).add(new d.b.c.w.JsonObjectRequest(0, requestUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            try {
                                // The server's "error" boolean is stored as blckedcheck, which the
                                // search tap reads; a response without it throws JSONException and
                                // leaves the stored flag unchanged.
                                boolean flag = json.getBoolean("error");
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).
                                        edit().putBoolean(CipherClient.blckedcheck(), flag).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    final Map<String, String> parameters = new HashMap<>();
                    parameters.put("uuid", AppConfig.clientId);
                    return parameters;
                }
            });
            // The counter is reset as soon as the request is queued, before any response arrives.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).
                    edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).
                    edit().putInt(CipherClient.checknum(), checkCount + 1).apply();
        }
    }

    /**
     * Handles the two match broadcasts. Each carries the peer as a JSON string in the extra
     * "data", with uuid, nm, ctr and gndr; a missing extra or key means the broadcast does
     * nothing, because the JSON error is caught and logged.
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("data")) {
                    String data = extras.getString("data");
                    try {
                        JSONObject json = new JSONObject(data);
                        final String uuid = json.get("uuid").toString();
                        final String nm = json.get("nm").toString();
                        final String ctr = json.get("ctr").toString();
                        final String gndr = json.get("gndr").toString();
                        // The current time in milliseconds, as text, becomes the time value of the
                        // users row.
                        final String time = "" + System.currentTimeMillis();

                        // When AppUtils.isReported is true for the requester, the request is not accepted and a
                        // new search starts instead.
                        if (AppUtils.isReported(ChatSearchingUserActivity.this,
                                uuid, false)) {
                            // A reported requester gets no reply, and this side starts a new
                            // search instead; skippedUsers is not reset here.
                            searchUser();
                        } else {
                            // The peer's name is stored and passed on only when
                            // MainApplication.isAllowedText accepts it; otherwise the generic
                            // "User" is used.
                            String nameText = "User";
                            if (MainApplication.isAllowedText(nm)) {
                                nameText = nm;
                            }

                            ChatDbHelper userHelper = new ChatDbHelper(context);
                            SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
                            ContentValues userValues = new ContentValues();
                            userValues.put("fuuid", uuid);
                            userValues.put("fname", nameText);
                            userValues.put("fgender", gndr);
                            userValues.put("fcountry", ctr);
                            userValues.put("time", time);
                            userValues.put("message", "");
                            // Deleting before inserting leaves one row for this uuid; a peer met
                            // before gets its row replaced with a fresh time and an empty message.
                            userDatabase.delete("users",
                                    "fuuid = ?", new String[]{uuid});
                            userDatabase.insert("users", null, userValues);
                            userDatabase.close();
                            userHelper.close();
                            // The acknowledgement goes out after the users row is written and
                            // before the message table is created.
                            sendAcknowledge(uuid);

                            // Each peer gets its own message table, named "user" followed by the
                            // uuid; IF NOT EXISTS keeps the history of a peer met before.
                            String tableName = "user" + uuid;
                            // the table name comes from a remote peer, so it is quoted as an identifier
                            String CREATE_MESSAGES_TABLE = "CREATE TABLE IF NOT EXISTS " + ChatDbHelper.quoted(tableName)
                                    + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)";
                            ChatDbHelper mesHelper = new ChatDbHelper(getApplicationContext());
                            SQLiteDatabase userDatabase1 = mesHelper.getWritableDatabase();
                            userDatabase1.execSQL(CREATE_MESSAGES_TABLE);
                            userDatabase1.close();
                            mesHelper.close();

                            // free_rchat counts the chats opened, and the tap handler compares it
                            // with the trial limit, so each match here uses up one trial.
                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                    .edit().putInt("free_rchat", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                    .getInt("free_rchat", 0) + 1).apply();

                            // inSearchPool is cleared before startActivity because opening
                            // ChatActivity pauses this screen, and onPause would otherwise send
                            // the leave request.
                            inSearchPool = false;
                            // ChatActivity receives the peer's uuid, filtered name, country and
                            // gender as extras.
                            Intent chatIntent = new Intent(ChatSearchingUserActivity.this, ChatActivity.class);
                            chatIntent.putExtra("uuid", uuid);
                            chatIntent.putExtra("nm", nameText);
                            chatIntent.putExtra("ctr", ctr);
                            chatIntent.putExtra("gndr", gndr);
                            startActivity(chatIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The acknowledgement path does the same work as the request path, except for the
                // AppUtils.isReported check and the reply, because the peer already accepted.
                if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("data")) {
                        String data = extras.getString("data");
                        try {
                            JSONObject json = new JSONObject(data);
                            final String uuid = json.get("uuid").toString();
                            final String nm = json.get("nm").toString();
                            final String ctr = json.get("ctr").toString();
                            final String gndr = json.get("gndr").toString();
                            final String time = "" + System.currentTimeMillis();

                            String nameText = "User";
                            if (MainApplication.isAllowedText(nm)) {
                                nameText = nm;
                            }

                            // The users row and message table are written just as in the request
                            // path, so the local records do not depend on which broadcast opened
                            // the chat.
                            ChatDbHelper userHelper = new ChatDbHelper(context);
                            SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
                            ContentValues userValues = new ContentValues();
                            userValues.put("fuuid", uuid);
                            userValues.put("fname", nameText);
                            userValues.put("fgender", gndr);
                            userValues.put("fcountry", ctr);
                            userValues.put("time", time);
                            userValues.put("message", "");
                            userDatabase.delete("users",
                                    "fuuid = ?", new String[]{uuid});
                            userDatabase.insert("users", null, userValues);
                            userDatabase.close();
                            userHelper.close();

                            String tableName = "user" + uuid;
                            // the table name comes from a remote peer, so it is quoted as an identifier
                            String CREATE_MESSAGES_TABLE = "CREATE TABLE IF NOT EXISTS " + ChatDbHelper.quoted(tableName)
                                    + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)";
                            ChatDbHelper mesHelper = new ChatDbHelper(getApplicationContext());
                            SQLiteDatabase userDatabase1 = mesHelper.getWritableDatabase();
                            userDatabase1.execSQL(CREATE_MESSAGES_TABLE);
                            userDatabase1.close();
                            mesHelper.close();

                            // Chats opened through an acknowledgement also count against the free
                            // chat limit.
                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                    .edit().putInt("free_rchat", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                    .getInt("free_rchat", 0) + 1).apply();

                            // Cleared before startActivity for the same onPause reason as in the
                            // request path.
                            inSearchPool = false;
                            Intent chatIntent = new Intent(ChatSearchingUserActivity.this, ChatActivity.class);
                            chatIntent.putExtra("uuid", uuid);
                            chatIntent.putExtra("nm", nameText);
                            chatIntent.putExtra("ctr", ctr);
                            chatIntent.putExtra("gndr", gndr);
                            startActivity(chatIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the "ack" reply from this device's clientId and the profile reread from preferences,
     * and publishes it through MqttService with the requester's uuid as the destination. Returns
     * the JSON text, or an empty string if building it failed; a failed publish is only logged and
     * the JSON is still returned.
     */
    public String sendAcknowledge(String requestUuid) {
        String chatMessageJson = "";
        // The profile is reread from preferences on each send, so changes stored elsewhere reach
        // the peer without reopening this screen.
        AppConfig.userName = PrefsUtils.getString(getApplicationContext(), "nm", "");
        AppConfig.userGender = PrefsUtils.getString(getApplicationContext(), "gndr", "1");
        AppConfig.userCountry = PrefsUtils.getString(getApplicationContext(), "ctr", "");
        JSONObject message = new JSONObject();
        try {
            message.put("c", "ack");
            message.put("uuid", AppConfig.clientId);
            message.put("nm", AppConfig.userName);
            message.put("ctr", AppConfig.userCountry);
            message.put("gndr", AppConfig.userGender);
            chatMessageJson = message.toString();
            // The callers in this class ignore the returned string; the message only matters
            // through this publish.
            MqttService.publish(requestUuid, chatMessageJson, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessageJson;
    }

    /**
     * Works like sendAcknowledge except that the "c" field is "new"; searchUser calls it for the
     * user the server returned.
     */
    public String sendNewRequest(String requestUuid) {
        String chatMessageJson = "";
        AppConfig.userName = PrefsUtils.getString(getApplicationContext(), "nm", "");
        AppConfig.userGender = PrefsUtils.getString(getApplicationContext(), "gndr", "1");
        AppConfig.userCountry = PrefsUtils.getString(getApplicationContext(), "ctr", "");
        JSONObject message = new JSONObject();
        try {
            message.put("c", "new");
            message.put("uuid", AppConfig.clientId);
            message.put("nm", AppConfig.userName);
            message.put("ctr", AppConfig.userCountry);
            message.put("gndr", AppConfig.userGender);
            chatMessageJson = message.toString();
            MqttService.publish(requestUuid, chatMessageJson, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessageJson;
    }

    @Override
    public void onDestroy() {
        // Ad objects are destroyed before super.onDestroy. The receiver registered in onCreate is
        // then unregistered, and any pending ad step and loader are cleared as in onPause.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null)
            IronSource.b(ironSourceBanner);
        unregisterReceiver(connectionReceiver);
        if (handler != null && delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        if (interstitialLoader != null)
            interstitialLoader.dismiss();
    }

    @Override
    public void m() {

    }

    /**
     * Used while the activity is registered as the IS_MEDN interstitial listener; it answers by
     * loading an AdMob interstitial, which the IS_MEDN branches of the tap handler and
     * onBackPressed can then show.
     */
    @Override
    public void a(IronSourceError ironSourceError) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatSearchingUserActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString(CipherClient.key_admob_int(),
                                getResources().getString(R.string.intid)),
                StringUtil.createAdRequest(), interstitialLoadCallback);
    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }

    @Override
    public void h() {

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
}
