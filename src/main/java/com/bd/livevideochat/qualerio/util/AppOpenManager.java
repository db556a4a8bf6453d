/*
 * Loads and shows a full-screen app-open ad whenever the app process comes to the foreground, with
 * a separate wait-and-show path for the splash screen. The constructor registers for per-activity
 * callbacks, which track the foreground activity, and for the process ON_START event, which either
 * shows the cached ad or starts a new load. A loaded ad is cached with its load time and counts as
 * usable for four hours. On the splash screen, when no ad is ready, a runnable posted on a handler
 * waits for one; pausing the splash removes that runnable and resuming posts it again.
 */
package com.bd.livevideochat.qualerio.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.bd.livevideochat.qualerio.activities.SplashActivity;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.services.AppOpenDismissCallback;
import app.services.SplashAdCallback;
import app.services.SplashTimeoutTask;

import java.util.Date;

import net.idik.lib.cipher.so.CipherClient;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static flag shared with the dismiss callbacks; it is checked before every show so a second
     * ad is not shown over one already on screen.
     */
    public static boolean isShowingAd = false;
    /**
     * Cached ad, written by onAdLoaded and checked by isAdAvailable together with loadTimeMillis.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MainApplication application;
    /**
     * Activity that ads are shown on; set when any activity starts or resumes, and cleared when
     * any activity is destroyed.
     */
    public Activity currentActivity;
    public long loadTimeMillis = 0;
    public Handler handler;
    /**
     * Set when the splash screen pauses; onActivityResumed restarts the splash wait only when this
     * is true.
     */
    public boolean splashPaused = false;
    /**
     * Start of the 3.5 second splash wait window, reset each time the wait is started or resumed.
     */
    public long startTime;
    /**
     * Created once and reused while both it and handler are non-null.
     */
    public Runnable waitRunnable;

    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Returns early while a fresh ad is cached; otherwise requests a new one. On success the ad
     * and its load time are stored, and on failure nothing changes, so the next ON_START tries
     * again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTimeMillis = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }


                };
        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id comes from the app's private preferences file named after the package,
        // under the key from CipherClient.key_admob_aop(), falling back to R.string.appopenid when
        // that key is absent.
        AppOpenAd.load(application, application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_aop(),application.getResources().getString(R.string.appopenid)), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // 4 * 60 * 60 * 1000 is 14,400,000 ms, so an ad loaded 3 h 59 min ago is still usable and
        // one loaded 4 h ago is not.
        return appOpenAd != null && new Date().getTime() - loadTimeMillis < 4 * 60 * 60 * 1000; //4h
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity instanceof SplashActivity) {
            if (!isShowingAd && isAdAvailable()) {
                appOpenAd.setFullScreenContentCallback(new SplashAdCallback(AppOpenManager.this));
                appOpenAd.show(currentActivity);
            } else {
                // No ad is ready, so a load starts and a wait runnable is posted to show the ad
                // once it arrives or give up.
                loadAd();
                startTime = new Date().getTime();
                // The handler and runnable are built only once and then reused on each start.
                if (handler == null || waitRunnable == null) {
                    handler = new Handler();
                    waitRunnable = new SplashTimeoutTask(AppOpenManager.this);
                }
                handler.post(waitRunnable);
            }
        } else {
            // Outside the splash screen a ready ad is shown straight away; otherwise a load begins
            // for the next start.
            if (!isShowingAd && isAdAvailable()) {
                appOpenAd.setFullScreenContentCallback(new AppOpenDismissCallback(AppOpenManager.this));
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removing the pending wait stops it from firing while the splash is hidden; splashPaused
        // tells onActivityResumed to post it again.
        if (activity instanceof SplashActivity) {
            splashPaused = true;
            if (handler != null && waitRunnable != null) {
                handler.removeCallbacks(waitRunnable);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Runs only after the splash was paused; the first splash start is handled by onStart.
        if (activity instanceof SplashActivity && splashPaused) {
            startTime = new Date().getTime();
            // If onStart already built the splash wait task, that task is posted again and the
            // inline runnable below is not created.
            if (handler == null || waitRunnable == null) {
                handler = new Handler();
                waitRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The window is 3500 ms from startTime: a run 3.4 s after resume keeps
                        // polling, and one at 3.6 s goes to MainDirActivity without an ad.
                        if (new Date().getTime() - startTime <= 3.5 * 1000) {
                            if (!isShowingAd && isAdAvailable()) {
                                // Pending copies are removed before showing, so the poll stops
                                // once the ad is on screen.
                                handler.removeCallbacks(this);
                                FullScreenContentCallback fullScreenContentCallback =     new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Set the reference to null so isAdAvailable() returns false.
                                        appOpenAd = null;
                                        // After the ad closes, the splash moves on to
                                        // MainDirActivity and a new ad is requested for the next
                                        // foreground start.
                                        isShowingAd = false;
                                        if (SplashActivity.currentActivity != null) {
                                            Intent intent = new Intent(SplashActivity.currentActivity, MainDirActivity.class);
                                            SplashActivity.currentActivity.startActivity(intent);
                                            SplashActivity.currentActivity.finish();
                                        }
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) { onAdDismissedFullScreenContent(); }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        isShowingAd = true;
                                    }
                                };
                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

                                appOpenAd.show(currentActivity);
                            } else {
                                // Polls again every 100 ms, about 35 checks across the 3.5 second
                                // window.
                                handler.postDelayed(this, 100);
                            }
                        } else {
                            // The wait timed out, so the splash goes straight to MainDirActivity.
                            handler.removeCallbacks(this);
                            if (SplashActivity.currentActivity != null) {
                                Intent intent = new Intent(SplashActivity.currentActivity, MainDirActivity.class);
                                SplashActivity.currentActivity.startActivity(intent);
                                SplashActivity.currentActivity.finish();
                            }
                        }
                    }
                };
            }
            handler.post(waitRunnable);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
