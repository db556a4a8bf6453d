/*
 * Runs the random video-chat search screen. onCreate picks an interstitial network and a banner
 * network from integer flags in the package-named SharedPreferences, preloads their ads, and
 * rewrites the links in the terms text. The start button takes turns through the "adscounfe" flag:
 * one press shows an interstitial if one is ready, the next starts a search as a Volley GET,
 * unless "BUSY" is set. AdMob is the fallback whenever the other networks report an error. The
 * lifecycle methods pause, resume or destroy the ads, cancel a pending delayed ad, reset "BUSY",
 * and every sixth onResume sends a status request.
 */
package com.bd.livevideochat.qualerio.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.util.PrefsUtils;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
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
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;
import com.skyfishjy.library.RippleBackground;

import shared.util.StringUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import d.b.c.w.JsonObjectRequest;
import app.qualerio.handlers.BaseActivity;
import app.qualerio.handlers.SearchErrorIgnoreListener;
import app.qualerio.handlers.SearchUserParamsRequest;
import app.qualerio.handlers.SearchUserResultListener;
import app.qualerio.handlers.SearchErrorListener;
import app.qualerio.handlers.SearchResultListener;
import app.qualerio.handlers.SearchUserDeleteCallback;
import app.ui.dialog.DelayDialog;
import d.c.a.a.j.a.LoadFailureListener;
import chat.app.core.base.util.AppConfig;
import app.services.PrefsStore;
import app.call.AdNetwork;
import app.call.CallNotifier;
import app.call.CipherUtils;
import app.videochat.random.core.common.session.SessionManager;
import sdk.messaging.chat.ChatService;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import sdk.messaging.video.rtc.RtcClient;
import app.call2.RtcSession;
import app.call2.ConferenceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class SearchActivity extends BaseActivity implements LoadFailureListener, InterstitialListener {
    /**
     * Ripple animation shown while a search is running; the click handler starts it and onResume
     * stops and hides it.
     */
    public RippleBackground rippleView;
    /**
     * Pending task that dismisses the wait dialog and shows an interstitial 1500 ms after a press;
     * onPause and onDestroy remove it so it cannot fire after the screen leaves.
     */
    public Runnable delayedRunnable;
    /**
     * When true, onPause sends a second request built from the CipherClient.ocurld() suffix.
     */
    public boolean requestOnPause = false;
    /**
     * Package-named preferences holding the "adscounfe" turn flag; the same file holds the ad
     * flags, unit IDs and the request base address.
     */
    public SharedPreferences prefs = null;

    public com.google.android.gms.ads.AdView admobBanner;
    /**
     * Chosen in onCreate: flag 0 selects FAN, 1 selects AM, 2 selects IS_MEDN, and any other value
     * falls back to AM.
     */
    public AdNetwork interstitialAdType, bannerAdType;
    public com.facebook.ads.AdView fanBanner;
    public IronSourceBannerLayout ironSourceBanner;
    public InterstitialAd fanInterstitial;
    public LinearLayout adContainer;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * One load callback is shared by every AdMob interstitial load, so whichever path loads an ad,
     * it ends up in admobInterstitial for the click handler.
     */
    public InterstitialAdLoadCallback admobLoadCallback;
    public FullScreenContentCallback admobFullScreenCallback;
    public Handler delayHandler;
    /**
     * Non-cancelable dialog shown during the 1500 ms wait before a FAN or IronSource interstitial;
     * dismissed by the delayed task, onPause or onDestroy.
     */
    public DelayDialog.InterstitialAdLoader adTimer;
    /**
     * One editor, created in onCreate, is reused for every write of "adscounfe".
     */
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout searchButtonLayout, searchingLayout;
    public Button startButton;

    /**
     * Builds an adaptive AdMob banner inside adContainer. It is called directly for AM banners and
     * as the fallback when a FAN banner fails. The unit ID comes from preferences, with
     * R.string.banid as the default. The container is emptied first, so only one banner view is
     * ever in it.
     */
    public static void loadAdmobBanner(SearchActivity searchActivity) {
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        searchActivity.admobBanner = new AdView(searchActivity);
        searchActivity.admobBanner.setAdUnitId(searchActivity.getSharedPreferences(searchActivity.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(), searchActivity.getResources().getString(R.string.banid)));
        searchActivity.adContainer.removeAllViews();
        searchActivity.adContainer.addView(searchActivity.admobBanner);
        // Determine the screen width to use for the ad width.
        Display display = searchActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container width is 0 before layout, so the screen width is used instead; that is why
        // onCreate posts the banner work to run after layout.
        float adWidthPixels = searchActivity.adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, as the adaptive size expects; for example 1080 px at density 2.75
        // gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(searchActivity, adWidth);
        searchActivity.admobBanner.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        searchActivity.admobBanner.loadAd(adRequest);
    }

    /**
     * Interstitial listener callback taking an IronSourceError; it starts an AdMob interstitial
     * load with the shared callback, so the click handler's AdMob check can still show an ad.
     */
    @Override
    public void a(IronSourceError error) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
    }

    /**
     * The remaining listener callbacks are empty, so those events change nothing on this screen.
     */
    @Override
    public void c(IronSourceError error) {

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
    public void m() {

    }

    @Override
    public void i() {

    }

    /**
     * Clickable span that replaces each URLSpan in the terms text. Its onClick ignores the stored
     * url and opens one fixed terms page with ACTION_VIEW, and only when a listener was supplied.
     */
    public static class LinkSpan extends ClickableSpan {
        public String url;
        public LinkListener linkListener;

        public LinkSpan(String url, LinkListener onClickListener) {
            this.url = url;
            this.linkListener = onClickListener;
        }

        @Override
        public void onClick(View view) {
            if (linkListener != null) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/terms-of-service-2/"));
                view.getContext().startActivity(browse);
            }
        }

        /**
         * Empty interface: onClick checks only that a listener is present, never calls it.
         */
        public interface LinkListener {

        }
    }

    /**
     * Address of the latest request; the search, pause and resume requests each overwrite it.
     */
    public String requestUrl;
    public CallNotifier callNotifier;
    /**
     * Read from the "isRunForCall" extra in onCreate and onNewIntent; when true and CallNotifier
     * has an active session, CallActivity opens straight away.
     */
    public boolean isRunForCall;
    /**
     * Starts as a single space and is replaced by the "qusername" extra, which is null if the
     * intent lacks it.
     */
    public String opponentUsername = " ";

    /**
     * Starts a one-to-one call. opUserId must parse as an integer (Integer.valueOf throws
     * NumberFormatException otherwise), and currentUser must already be set by onCreate. The call
     * defaults to audio and becomes video when isVideoCall is true. The new session is stored in
     * CallNotifier, then a push event goes to the opponent's ID and CallActivity opens with the
     * partner's login and ID.
     */
    public void startCall(boolean isVideoCall, String opUserId, String opUserLogin) {
        ArrayList<Integer> opponentList = new ArrayList<Integer>();
        opponentList.add(Integer.valueOf(opUserId));
        ConferenceType conferenceType = ConferenceType.QB_CONFERENCE_TYPE_AUDIO;

        if (isVideoCall) {
            conferenceType = ConferenceType.QB_CONFERENCE_TYPE_VIDEO;
        }
        CallNotifier callNotifier = CallNotifier.getInstance(this);
        RtcClient conferenceManager = RtcClient.getInstance(getApplicationContext());
        RtcSession currentSession = conferenceManager.createNewSessionWithOpponents(opponentList, conferenceType);
        callNotifier.setActiveSession(currentSession);
        // The push text is the formatted string resource filled with the caller's full name.
        String message = String.format(getString(R.string.text_push_notification_message),
                currentUser.getFullName());
        QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        qbEvent.setMessage(message);
        qbEvent.setUserIds(new StringifyArrayList<>(opponentList));

        // Sent with a null callback, so success or failure of the push is not observed here.
        QBPushNotifications.createEvent(qbEvent).performAsync(null);
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("conversation_reason", false);
        intent.putExtra("partner_name", opUserLogin);
        intent.putExtra("partner_quid", opUserId);
        startActivity(intent);

        new StringBuilder().append("conferenceType = ").append(conferenceType);
    }

    public QBUser currentUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the content view is created, so the screen stays on for the whole search.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        // Registers this instance on the application singleton so other components can reach the
        // search screen.
        MainApplication.instance.searchActivity = this;
        // Example: a stored flag of 2 selects IS_MEDN; a missing key reads as the default 1 and
        // selects AM.
        int interstitialFlag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.interstitialflag(), 1);
        interstitialAdType = interstitialFlag == 0 ? AdNetwork.FAN : interstitialFlag == 1 ? AdNetwork.AM : interstitialFlag == 2 ? AdNetwork.IS_MEDN : AdNetwork.AM;
        int bannerFlag = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.bannerflag(), 1);
        bannerAdType = bannerFlag == 0 ? AdNetwork.FAN : bannerFlag == 1 ? AdNetwork.AM : bannerFlag == 2 ? AdNetwork.IS_MEDN : AdNetwork.AM;
        rippleView = findViewById(R.id.fdvdgv);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingLayout = findViewById(R.id.searching);
        startButton = findViewById(R.id.splashimage);
        adContainer = findViewById(R.id.fabbancontainer);
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Starts each new screen on the ad turn, so the first press tries an interstitial before
        // any search.
        prefsEditor.putBoolean("adscounfe", false);
        prefsEditor.apply();
        // Every outcome clears admobInterstitial so a shown ad is never shown twice. Only
        // dismissal starts a new load, which readies an ad for the next ad-turn press.
        admobFullScreenCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        admobInterstitial = null;
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        admobInterstitial = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admobInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };
        // On success the ad is stored and given the full-screen callback; on failure
        // admobInterstitial stays null and the click handler skips the ad and searches.
        admobLoadCallback =
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        admobInterstitial.setFullScreenContentCallback(admobFullScreenCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        admobInterstitial = null;
                    }
                };
        // Preloads the interstitial for the chosen network. A FAN load error falls back to AdMob.
        // For IS_MEDN the activity registers itself as the listener, so its a callback performs
        // that fallback.
        switch (interstitialAdType) {
            case FAN:
                fanInterstitial = new InterstitialAd(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            }
                        }).build());
                break;
            case AM:
                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
                break;
            case IS_MEDN:
                IronSource.f();
                IronSource.setInterstitialListener(this);
                break;
        }
        Bundle extras = getIntent().getExtras();
        // Without extras, isRunForCall keeps its default of false.
        if (extras != null) {
            isRunForCall = extras.getBoolean("isRunForCall");
        }
        currentUser = SessionManager.getInstance().getQbUser();
        callNotifier = CallNotifier.getInstance(getApplicationContext());
        final Map<String, ?> sessionValues = SessionManager.getInstance().sessionPrefs.getAll();

        // Room name from the session preferences, or "" if none is stored; it becomes the action
        // bar title, and the user's full name fills the subtitle.
        final String currentRoomName = (String) (sessionValues.get("current_room_name") == null ? "" : sessionValues.get("current_room_name"));
        final String currentOpponentName = SessionManager.getInstance().getQbUser() != null ? SessionManager.getInstance().getQbUser().getFullName() : "";

        // actionBar comes from the base activity and may be null, so both setters are guarded.
        if (actionBar != null) {
            actionBar.setTitle(currentRoomName);
        }
        String loggedInAs = String.format(getString(R.string.subtitle_text_logged_in_as),
                currentOpponentName);
        if (actionBar != null) {
            actionBar.setSubtitle(loggedInAs);
        }
        // When launched for an incoming call that already has a session, this goes straight to the
        // call screen.
        if (isRunForCall && callNotifier.getActiveSession() != null) {
            CallActivity.start(this, true);
        }
        // Posted to the container so it runs after layout, when loadAdmobBanner can read a real
        // container width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (bannerAdType) {
                    case FAN:
                        // The FAN banner is added to the container only once it loads; an error
                        // swaps in an AdMob banner instead.
                        fanBanner = new com.facebook.ads.AdView(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                loadAdmobBanner(SearchActivity.this);
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fanBanner);
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        };
                        // Request an ad
                        fanBanner.loadAd(fanBanner.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                    case AM:
                        loadAdmobBanner(SearchActivity.this);
                        break;
                    case IS_MEDN:
                        // The IronSource banner goes in at index 0 with full width; if it fails to
                        // load, the container is emptied on the UI thread, since views may only be
                        // changed there.
                        IronSource.init(SearchActivity.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(SearchActivity.this, ISBannerSize.d);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, params);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void p() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adContainer.removeAllViews();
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

        getApplicationContext();
        PrefsUtils.currentActivity = this;
        // Clears "BUSY" so the first search from this screen is not blocked.
        PrefsStore.writeBoolean("BUSY", false, this);
        final TextView linkText = findViewById(R.id.linksdsn);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast requires the layout text to carry spans; plain text would throw
        // ClassCastException here.
        final Spanned spannedText = (Spanned) linkText.getText();

        SearchActivity.LinkSpan.LinkListener linkListener = new SearchActivity.LinkSpan.LinkListener() {
        };

        SpannableString spannableString = new SpannableString(spannedText);

        // Replace each URL span with a LinkSpan that opens the terms page
        for (URLSpan urlSpan : spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            // Each replacement keeps the original start, end and flags, so the linked words and
            // their style stay the same while the click behaviour changes.
            int urlSpanStart = spannableString.getSpanStart(urlSpan);
            int urlSpanEnd = spannableString.getSpanEnd(urlSpan);
            int urlSpanFlags = spannableString.getSpanFlags(urlSpan);
            spannableString.removeSpan(urlSpan);
            spannableString.setSpan(new SearchActivity.LinkSpan(urlSpan.getURL(), linkListener), urlSpanStart, urlSpanEnd, urlSpanFlags);
        }

        linkText.setText(spannableString);


        try {
            // getStringExtra returns null rather than throwing when the key is absent, so
            // opponentUsername can end up null.
            opponentUsername = getIntent().getStringExtra("qusername");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The press alternates through "adscounfe". While it is false the handler tries an ad; if
        // one is shown or scheduled, the flag becomes true and the handler returns without
        // searching. The next press finds it true, resets it and searches. If no ad is ready, the
        // flag stays false and the search runs in the same press.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefs.getBoolean("adscounfe", false)) {
                    boolean isLoaded = false;
                    switch (interstitialAdType) {
                        case IS_MEDN:
                            // If IronSource.d() is true, the wait dialog shows and the show is
                            // delayed 1500 ms; otherwise the case falls through to the AdMob check
                            // below.
                            if (IronSource.d()) {
                                adTimer = new DelayDialog.InterstitialAdLoader(SearchActivity.this);
                                adTimer.cancelable = false;
                                adTimer.show();
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != adTimer) {
                                            adTimer.dismiss();
                                        }
                                        IronSource.j();
                                        // Replaces the activity as the interstitial listener; on
                                        // an error with an IronSourceError the handler loads an
                                        // AdMob interstitial as a fallback.
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void d() {
                                                IronSource.f();
                                            }

                                            @Override
                                            public void a(IronSourceError ironSourceError) {
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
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
                                            public void e() {

                                            }

                                            @Override
                                            public void c(IronSourceError ironSourceError) {

                                            }
                                        });

                                        // Written only when the delayed task runs; if onPause
                                        // removes it first, the flag stays false and the next
                                        // press tries the ad again.
                                        prefsEditor.putBoolean("adscounfe", true);
                                        prefsEditor.commit();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, 1500L);
                                return;
                            } else isLoaded = true;
                            break;
                        case FAN:
                            // A FAN ad is shown only when it has finished loading; otherwise the
                            // AdMob check below decides.
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                adTimer = new DelayDialog.InterstitialAdLoader(SearchActivity.this);
                                adTimer.cancelable = false;
                                adTimer.show();
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != adTimer) {
                                            adTimer.dismiss();
                                        }
                                        fanInterstitial.show();
                                        // A fresh load starts right after show(); its listener
                                        // reloads once more on dismissal and loads AdMob on error.
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig()
                                                .withAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                                        fanInterstitial.loadAd();
                                                    }

                                                    @Override
                                                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), admobLoadCallback);
                                                    }

                                                    @Override
                                                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                                                    }

                                                    @Override
                                                    public void onAdClicked(com.facebook.ads.Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                                    }
                                                }).build());

                                        prefsEditor.putBoolean("adscounfe", true);
                                        prefsEditor.commit();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, 1500L);
                                return;
                            } else isLoaded = true;

                            break;
                        case AM:
                            // AM needs no delay and uses only the shared AdMob check.
                            isLoaded = true;
                            break;
                    }
                    // For FAN and IS_MEDN this shows the AdMob ad that their error handlers
                    // loaded. commit writes synchronously, so the flag is saved before the return.
                    if (isLoaded && admobInterstitial != null) {
                        admobInterstitial.show(SearchActivity.this);
                        prefsEditor.putBoolean("adscounfe", true);
                        prefsEditor.commit();
                        return;
                    }
                } else {
                    // Having searched on this press, the flag goes back to false so the next press
                    // tries an ad again.
                    prefsEditor.putBoolean("adscounfe", false);
                    prefsEditor.commit();
                }
                // Switches to the searching view; onResume switches back to the idle view.
                startButton.setEnabled(false);
                searchingLayout.setVisibility(View.VISIBLE);
                searchButtonLayout.setVisibility(View.INVISIBLE);
                rippleView.setVisibility(View.VISIBLE);
                rippleView.startRippleAnimation();
                if (MainApplication.instance.isNetworkConnected()) {

                    // A missing key reads as true and blocks the request; onCreate, onResume and
                    // onPause write false, so normally only a request in flight holds it.
                    final boolean alreadybusy = PrefsStore.readBoolean("BUSY", true, SearchActivity.this);
                    if (alreadybusy) {
                        return;
                    } else {
                        try {
                            // Create RoomRequest object
                            requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurlg();
                            PrefsUtils.getRequestQueue(SearchActivity.this).add(new SearchUserParamsRequest(SearchActivity.this, Request.Method.GET, requestUrl, null, new SearchResultListener(SearchActivity.this), new SearchErrorListener(SearchActivity.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Offline: a popup shows while the searching view stays up until the next
                    // onResume.
                    MainApplication.instance.showPopup(SearchActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                }
            }
        });

    }


    /**
     * Releases the ad views, cancels any pending delayed interstitial and its dialog, and clears
     * "BUSY". It then clears the session and deletes the current user; a null currentUser or other
     * failure there is caught and printed. The chat service is released afterwards in every case,
     * because that line sits outside the try.
     */
    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }
        if (fanBanner != null) {
            fanBanner.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.b(ironSourceBanner);
        }
        if (delayHandler != null && delayedRunnable != null) {
            delayHandler.removeCallbacks(delayedRunnable);
        }
        if (adTimer != null) {
            adTimer.dismiss();
        }
        PrefsStore.writeBoolean("BUSY", false, this);

        try {
            SessionManager.getInstance().clear();
            appState.deleteUser(currentUser.getId(), new SearchUserDeleteCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatService.getInstance().release();

    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            isRunForCall = intent.getExtras().getBoolean("isRunForCall");
            if (isRunForCall && callNotifier.getActiveSession() != null) {
                CallActivity.start(this, true);
            }
        }

    }

    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Removing the delayed task here means an ad scheduled just before leaving is never shown,
        // and "adscounfe" stays false.
        if (delayHandler != null && delayedRunnable != null) {
            delayHandler.removeCallbacks(delayedRunnable);
        }
        if (adTimer != null) {
            adTimer.dismiss();
        }
        // Clears "BUSY" so a search interrupted by leaving the screen cannot block the next one.
        PrefsStore.writeBoolean("BUSY", false, this);
        if (requestOnPause) {
            try {
                // Create PauseRequest object
                requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurld();
                // Replies go to SearchUserResultListener, and errors to SearchErrorIgnoreListener.
                PrefsUtils.getRequestQueue(SearchActivity.this).add(new SearchUserParamsRequest(SearchActivity.this, Request.Method.GET, requestUrl, null, new SearchUserResultListener(SearchActivity.this), new SearchErrorIgnoreListener(SearchActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null) {
            admobBanner.resume();
        }
        PrefsStore.writeBoolean("BUSY", false, this);

        searchingLayout.setVisibility(View.GONE);
        startButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        rippleView.stopRippleAnimation();
        rippleView.setVisibility(View.GONE);

        int num = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        SharedPreferences.Editor editor = null;
        // Counter trace: resumes that read 0 through 4 store 1 through 5; the sixth resume reads
        // 5, sends the status request and stores 0, so the request goes out on every sixth resume.
        if (num >= 5) {
            try {

                // If decryption throws, requestUrl keeps whatever address it last held, and the
                // request below still goes to that address.
                requestUrl = CipherUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsUtils.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject rv = (JSONObject) response;
                    try {
                        // The response's "error" boolean is stored under
                        // CipherClient.blckedcheck(); a reply without that key throws
                        // JSONException, which is printed, and nothing is stored.
                        boolean errorblck = rv.getBoolean("error");
                        SharedPreferences.Editor checkBlck = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), errorblck);
                        checkBlck.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, so the stored flag keeps its previous value.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    // The request's getParams returns "uuid" mapped to AppConfig.clientId.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("uuid", AppConfig.clientId);
                    return map;
                }
            });
            editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0);
        } else {
            editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), num + 1);
        }
        // Both branches set an editor, so apply always saves the counter, whether reset to 0 or
        // incremented.
        editor.apply();
    }

}
