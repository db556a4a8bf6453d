// Stand-in for ironSource's IronSource: after init with an app key, loads report loaded and a show reports opened, shown, then closed, on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    /**
     * Marks the SDK as initiated at once and ignores the ad units. Any non-empty key counts as
     * initialised. The real init works in the background and checks the key with ironSource's
     * servers.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        MediationInitializer.d().status = MediationInitializer.EInitStatus.INITIATED;
    }

    private static boolean initialised() {
        return appKey != null && !appKey.isEmpty();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Loads a banner into the layout. */
    public static void e(IronSourceBannerLayout banner) {
        MAIN.post(() -> banner.loaded(initialised()));
    }

    /** Destroys a banner. */
    public static void b(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    /** Loads an interstitial. */
    public static void f() {
        MAIN.post(() -> {
            interstitialReady = initialised();
            if (interstitialListener == null) {
                return;
            }
            if (interstitialReady) {
                interstitialListener.m();
            } else {
                interstitialListener.a(new IronSourceError(510, "Interstitial load failed: not initialised"));
            }
        });
    }

    /** Whether an interstitial is ready to show. */
    public static boolean d() {
        return interstitialReady;
    }

    /** Shows the ready interstitial. */
    public static void j() {
        // Returns silently when nothing is loaded. The real SDK reports a show failure to the
        // listener instead.
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        MAIN.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.e();
                interstitialListener.h();
            }
        });
        MAIN.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.d();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
