/*
 * Shows a full-screen portrait splash screen with a spinning loader, prepares the IronSource ad
 * SDK and copies remote configuration into the private SharedPreferences named after the package.
 * onCreate first records one metadata entry in the SDK's adapter repository, starts interstitial
 * initialization and sets a flag on whichever interstitial and rewarded managers exist. It then
 * queues two Volley GET requests to the same decrypted URL: the first response fills preferences
 * with decrypted server and key strings, update values, ad switches and placement ids, and the
 * second stores a string set. Last, it stores the anchored adaptive banner height in pixels under
 * "hight".
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import shared.util.PrefsUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import d.b.c.w.JsonArrayRequest;
import com.bd.livevideochat.qualerio.R;
import com.google.android.gms.ads.AdSize;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.eventsmodule.EventData;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.AdapterRepository;
import com.ironsource.mediationsdk.IProgRvManager;
import com.ironsource.mediationsdk.InterstitialManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.IronsourceObjectPublisherDataHolder;
import com.ironsource.mediationsdk.MediationInitializer;
import com.ironsource.mediationsdk.ProgIsManager;
import com.ironsource.mediationsdk.RewardedVideoManager;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterMetaDataInterface;
import com.ironsource.mediationsdk.adunit.manager.BaseAdUnitManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.metadata.MetaData;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.victor.loading.rotate.RotateLoading;

import app.call.CipherUtils;
import app.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

public class SplashActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the instance being
     * destroyed, so an older instance going away does not wipe a newer one.
     */
    public static Activity currentActivity;

    public RotateLoading rotateLoading;

    public TextView text1, text2;

    /**
     * Decrypted from CipherClient.adtype() in onCreate; if decryption throws, it keeps its earlier
     * value, which is null on a first creation, and both requests are still queued with it.
     */
    public String configUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are requested before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Initialized before getRequestQueue is called further down in this method.
        PrefsUtils.init(getApplicationContext());
        // This static field holds this activity until it is destroyed.
        currentActivity = this;
        // The value returned here is passed to A(iId, true) before init; the second g(this) call
        // after init ignores its result.
        String iId = IronSourceObject.IronSourceObjectLoader.a.g(this);

        // Set the "Facebook_IS_CacheFlag" metadata to "IMAGE"
        ArrayList<String> cacheFlagValues = new ArrayList<>();
        cacheFlagValues.add("IMAGE");
        IronLog apiLog = IronLog.API;
        // Once mediation is initiated, metadata is no longer applied: only a warning is logged and
        // event 51 is sent with an empty stored-values list.
        if (MediationInitializer.d().b() == MediationInitializer.EInitStatus.INITIATED) {
            IronSourceLoggerManager.d().b(IronSourceLogger.IronSourceTag.API,
                    "setMetaData must be called prior to Init. Calling it after init will be ignored", 1);
            JSONObject eventJson = IronSourceUtils.v("Facebook_IS_CacheFlag", cacheFlagValues, new ArrayList<>());
            RewardedVideoEventsManager.D().k(new EventData(51, eventJson));
        } else {
            apiLog.e("key = " + "Facebook_IS_CacheFlag" + ", values = " + cacheFlagValues.toString());
            String keyError;
            // The key is checked against the character pattern only; the 64-character limit in the
            // message is enforced for values alone. The literal key matches, so keyError is always
            // empty here.
            if (!"Facebook_IS_CacheFlag".matches("[A-Za-z0-9_\\-.]+")) {
                keyError = "The MetaData key you entered is invalid. Please enter a key of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
            } else {
                keyError = "";
            }
            String valuesError;
            // An empty list is an error. Otherwise the first value that is null, longer than 64
            // characters or has a disallowed character sets the error and ends the loop. "IMAGE"
            // has 5 allowed characters, so valuesError stays empty.
            if (cacheFlagValues.size() != 0) {
                valuesError = "";
                for (String value : cacheFlagValues) {
                    if (value == null || value.length() > 64 || !value.matches("[A-Za-z0-9_\\-.]+")) {
                        valuesError = "The MetaData value(s) you entered is invalid. Please enter a value of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
                        break;
                    }
                }
            } else {
                valuesError = "The MetaData list should include at least one element.";
            }
            // A key error wins over a value error, and metadata is applied only when both strings
            // are empty.
            if (keyError.length() > 0) {
                apiLog.e(keyError);
            } else if (valuesError.length() > 0) {
                apiLog.e(valuesError);
            } else {
                MetaData metaData = new MetaData("Facebook_IS_CacheFlag", cacheFlagValues);
                String metaKey = metaData.a;
                List metaValues = metaData.b;
                // Only the "is_child_directed" key is routed to the publisher data holder; the
                // cache-flag key here takes the repository branch.
                if (metaKey.equalsIgnoreCase("is_child_directed")) {
                    IronsourceObjectPublisherDataHolder.a().b.put(metaKey, metaValues);
                } else {
                    AdapterRepository repository = AdapterRepository.g;
                    // Under the repository lock, the values are saved in map e first and then
                    // pushed to every adapter already held in maps a and b; when map a is empty,
                    // nothing is pushed.
                    synchronized (AdapterRepository.h) {
                        repository.e.put(metaKey, metaValues);
                        if (!repository.a.isEmpty()) {
                            IronSourceUtils.a0("setMetaData key = " + metaKey + ", values = " + metaValues);
                            for (AbstractAdapter adapter : repository.a.values()) {
                                // Each adapter's failure is caught, reported with code 88001 and
                                // logged, so one failing adapter does not stop the loop over the
                                // others.
                                try {
                                    adapter.setMetaData(metaKey, metaValues);
                                } catch (Throwable e) {
                                    String message = "error while setting metadata of " + adapter.getProviderName() + ": "
                                            + e.getLocalizedMessage();
                                    repository.i(88001, message);
                                    repository.h(message);
                                    e.printStackTrace();
                                }
                            }
                            for (AdapterBaseWrapper wrapper : repository.b.values()) {
                                AdapterBaseInterface baseAdapter = wrapper.a;
                                // A wrapper is skipped when b.e() returns true or when its adapter
                                // does not implement the metadata interface.
                                if (!wrapper.b.e() && baseAdapter instanceof AdapterMetaDataInterface) {
                                    try {
                                        ((AdapterMetaDataInterface) baseAdapter).a(metaKey, metaValues);
                                    } catch (Exception e) {
                                        String message = "error while setting metadata of " + baseAdapter.getClass().getSimpleName()
                                                + ": " + e.getLocalizedMessage();
                                        repository.i(88001, message);
                                        repository.h(message);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Event 50 records the key, the requested values and the values read back from the
                // MetaData object.
                JSONObject eventJson = IronSourceUtils.v("Facebook_IS_CacheFlag", cacheFlagValues, metaValues);
                RewardedVideoEventsManager.D().k(new EventData(50, eventJson));
            }
        }

        // Client-side callbacks are switched on before init, so they are in place when the SDK
        // starts.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSourceObject.IronSourceObjectLoader.a.A(iId, true);
        // Only the interstitial ad unit is initialized, with the app key taken from a string
        // resource.
        IronSource.init(this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.INTERSTITIAL);
        IronSourceObject.IronSourceObjectLoader.a.g(this);

        // Enable the flag on the current interstitial and rewarded video managers
        IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
        // The activity and TRUE are stored in fields y and z, then the flag is passed to the live
        // manager. S and T choose between the base ad-unit manager, the programmatic manager and
        // the classic interstitial manager; R chooses the rewarded manager. A null manager is
        // skipped.
        ironSourceObject.y = this;
        ironSourceObject.z = Boolean.TRUE;
        if (ironSourceObject.S) {
            if (ironSourceObject.T) {
                BaseAdUnitManager adUnitManager = ironSourceObject.P;
                if (adUnitManager != null) {
                    adUnitManager.t(true);
                }
            } else {
                ProgIsManager progIsManager = ironSourceObject.N;
                if (progIsManager != null) {
                    progIsManager.c0(true);
                }
            }
        } else {
            InterstitialManager interstitialManager = ironSourceObject.f;
            if (interstitialManager != null) {
                interstitialManager.J(true);
            }
        }
        if (ironSourceObject.R) {
            IProgRvManager progRvManager = ironSourceObject.M;
            if (progRvManager != null) {
                progRvManager.B(this, true);
            }
        } else {
            RewardedVideoManager rewardedVideoManager = ironSourceObject.e;
            if (rewardedVideoManager != null) {
                rewardedVideoManager.P(this, true);
            }
        }


        rotateLoading = findViewById(R.id.loadinproces);
        text1 = findViewById(R.id.lvc);
        text2 = findViewById(R.id.rp);
        // The loader starts spinning right away and is never stopped in this class.
        rotateLoading.start();
        // Both labels load the same asset font; createFromAsset throws if the asset cannot be
        // found.
        text1.setTypeface(Typeface.createFromAsset(getAssets(),"MODERNA.TTF"));
        text2.setTypeface(Typeface.createFromAsset(getAssets(),"MODERNA.TTF"));

        try {
            configUrl = CipherUtils.decrypt(CipherClient.adtype());
        } catch (Exception e) {
            // A failed decryption is only printed; the requests below still run.
            e.printStackTrace();
        }

        // This is a Volley GET. Each entry of the returned array carries a "value" string,
        // which is decrypted into a config object.
        PrefsUtils.getRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, configUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The whole loop sits inside one try, so the first missing key or bad value stops
                // processing of this entry and of every later entry.
                JSONArray Json_Array_Element = (JSONArray) response;

                try {
                    // Each non-empty entry writes the same preference keys, so when the array
                    // holds several entries the last fully parsed one wins.
                    for (int MainArray = 0; MainArray < Json_Array_Element.length(); MainArray++) {
                        JSONObject entry = Json_Array_Element.getJSONObject(MainArray);
                        // Entries whose "value" is the empty string are skipped; a missing "value"
                        // field throws and is caught below.
                        if (!entry.get("value").toString().equals("")) {
                            String encrypted = CipherUtils.decrypt(entry.get("value").toString());
                            JSONObject jsonObject = new JSONObject(encrypted);
                            // The integer becomes a string before comparing: 1 gives "1" and
                            // stores true, while any other number, such as 0 or 2, stores false.
                            String typeIndex = String.valueOf(jsonObject.getInt(CipherClient.flag_which()));

                            if (typeIndex.equals("1")) {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.callty(), true).apply();
                            } else {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.callty(), false).apply();
                            }
                            JSONArray chatServers = jsonObject.getJSONArray(CipherClient.info_chat());
                            // One entry is chosen at random on each launch, so the stored value
                            // can change between runs. With three entries nextInt(3) picks index
                            // 0, 1 or 2; an empty array makes nextInt(0) throw, which skips the
                            // rest of the parsing.
                            String cable = chatServers.getString(new Random().nextInt(chatServers.length()));
                            String InfoKey = CipherUtils.decrypt(cable);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.livetalk(), InfoKey).apply();


                            JSONArray rtcServers = jsonObject.getJSONArray(CipherClient.info_rtc());
                            // Picked and decrypted the same way as the chat entry above,
                            // independently of that choice.
                            String cable2 = rtcServers.getString(new Random().nextInt(rtcServers.length()));
                            String infoKey2 = CipherUtils.decrypt(cable2);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.vcptcc(), infoKey2).apply();

                            // Four fields are read from this object, and each is decrypted before
                            // being stored under its own preference key.
                            JSONObject quickBloxKeys = jsonObject.getJSONObject(CipherClient.info_qb());
                            String cable3 = quickBloxKeys.getString(CipherClient.qu_app_id_key());
                            String infoKey3 = CipherUtils.decrypt(cable3);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_appid(), infoKey3).apply();


                            String cable4 = quickBloxKeys.getString(CipherClient.qu_authorization_key_key());
                            String infoKey4 = CipherUtils.decrypt(cable4);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_auth_key(), infoKey4).apply();

                            String cable5 = quickBloxKeys.getString(CipherClient.qu_authorization_secret_key());
                            String infoKey5 = CipherUtils.decrypt(cable5);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_auth_secret(), infoKey5).apply();


                            String cable6 = quickBloxKeys.getString(CipherClient.qu_account_key_key());
                            String infoKey6 = CipherUtils.decrypt(cable6);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_acck(), infoKey6).apply();


                            // Position 0 is stored as a plain integer. Positions 1 and 2 each
                            // become true only when equal to 1; any other number stores false.
                            JSONArray updateInfo = jsonObject.getJSONArray(CipherClient.up_info());
                            int version = updateInfo.getInt(0);
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.version_cd(), version).apply();

                            int imp = updateInfo.getInt(1);
                            if (imp == 1) {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), true).apply();
                            } else {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), false).apply();
                            }

                            int servicfg = updateInfo.getInt(2);
                            if (servicfg == 1) {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), true).apply();
                            } else {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), false).apply();
                            }

                            /*1*/
                            JSONArray adResponse = jsonObject.getJSONArray(CipherClient.adresponce());
                            int aw = 0;
                            // Position 2 is the bound n of the roll, so roll runs from 0 to n-1
                            // and aw becomes 0 only when roll is 0. With n = 4, one launch in four
                            // gets aw 0. With n = 1, aw is always 0; n of 0 or less throws.
                            int roll = new Random().nextInt(adResponse.getInt(2));
                            if (roll != 0) {
                                aw = 1;
                            } else {
                                aw = 0;
                            }
                            int code = adResponse.getInt(0);
                            // A code of 0 stores 0, and 2 stores 2. A code of 1 stores 1 only when
                            // aw is 0, otherwise 0. Any other code leaves the earlier stored value
                            // as it is.
                            switch (code) {
                                case 0:
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.interstitialflag(), 0).apply();
                                    break;
                                case 1:{
                                    if (aw == 0) {
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.interstitialflag(), 1).apply();
                                        break;
                                    } else {
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.interstitialflag(), 0).apply();
                                        break;
                                    }
                                }
                                case 2: {
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.interstitialflag(), 2).apply();
                                    break;
                                }
                            }

                            /*2*/
                            switch (adResponse.getInt(1)) {
                                case 0:
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.bannerflag(), 0).apply();
                                    break;
                                case 1: {
                                    if (aw == 0) {
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.bannerflag(), 1).apply();
                                        break;
                                    } else {
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.bannerflag(), 0).apply();
                                        break;
                                    }
                                }
                                case 2: {
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.bannerflag(), 2).apply();
                                    break;
                                }
                            }

                            // Placement strings are stored as received, with no decryption, unlike
                            // the server and key strings above.
                            JSONObject adMobPlacements = jsonObject.getJSONObject(CipherClient.key_admob_platform());
                            String cable7 = adMobPlacements.getString(CipherClient.placement_i());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_admob_int(), cable7).apply();


                            String cable8 = adMobPlacements.getString(CipherClient.placement_b());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_admob_ban(), cable8).apply();

                            String cable9 = adMobPlacements.getString(CipherClient.placement_a());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_admob_aop(), cable9).apply();

                            String cable10 = adMobPlacements.getString(CipherClient.placement_n());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_admob_nat(), cable10).apply();


                            JSONObject audiencePlacements = jsonObject.getJSONObject(CipherClient.key_faudience_platform());
                            String cable11 = audiencePlacements.getString(CipherClient.placement_i());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_faudience_int(), cable11).apply();

                            String cable12 = audiencePlacements.getString(CipherClient.placement_b());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.key_faudience_ban(), cable12).apply();

                            // The redirect string is stored as received, and the integer read next
                            // is stored as a count.
                            String cable13 = jsonObject.getString(CipherClient.redir_key());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.redirect_key(), cable13).apply();

                            int cable14 = jsonObject.getInt(CipherClient.free_key());
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.trialcallcount(), cable14).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so preferences keep whatever was stored on an
            // earlier launch.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Builds a new map with the single entry "key" each time it is called.
                Map<String, String> params = new HashMap<>();
                params.put("key", CipherClient.app_name());
                return params;

            }
        });

        // A second, independent request to the same URL; the two responses may arrive in either
        // order, and each writes different preference keys.
        PrefsUtils.getRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, configUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONArray Json_Array_Element = (JSONArray) response;

                try {
                    for (int MainArray = 0; MainArray < Json_Array_Element.length(); MainArray++) {
                        JSONObject entry = Json_Array_Element.getJSONObject(MainArray);
                        if (!entry.get("value").toString().equals("")) {
                            String encrypted = CipherUtils.decrypt(entry.get("value").toString());
                            JSONObject jsonObject = new JSONObject(encrypted);
                            // The same name is used both to read this array and, below, as the
                            // preference key.
                            JSONArray Array_Element2 = jsonObject.getJSONArray(CipherClient.keyit());
                            List<String> strings = new ArrayList<>();
                            // Copying into a HashSet merges duplicates and drops order: ["a", "b",
                            // "a"] is stored as {a, b}.
                            for (int ii = 0; ii < Array_Element2.length(); ++ii) {
                                strings.add(Array_Element2.getString(ii));
                            }

                            // One editor writes the set and applies once per non-empty entry, so a
                            // later entry replaces the set stored by an earlier one.
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
                            Set<String> set = new HashSet<>(strings);

                            editor.putStringSet(CipherClient.keyit(), set);
                            editor.apply();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Unlike the first request, this parameter comes from the same name used for the
                // array and preference key.
                params.put("key", CipherClient.keyit());
                return params;

            }
        });


        // Get the height of banner for different screen size

        Display display = this.getWindowManager().getDefaultDisplay();
        // The screen width is converted to dp for the adaptive size: 1080 px at density 2.75 gives
        // 392.7, which is cut to 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // The anchored adaptive size for that width in the current orientation is turned back into
        // pixels for storage.
        int getBannerHeight = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth).getHeightInPixels(this);
        SharedPreferences sharedPreferences = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The preference key is spelled "hight", and readers must use that exact spelling.
        sharedPreferences.edit().putInt("hight", getBannerHeight).apply();



    }


    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle events are passed on to IronSource so the SDK knows when this activity is
        // paused.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume event is passed on the same way, after super.onResume.
        IronSource.onResume(this);
    }

    @Override
    public void onDestroy() {
        // The static field lets go of this screen once it is gone.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

}
