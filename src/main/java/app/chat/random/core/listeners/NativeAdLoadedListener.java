/*
 * Takes each native ad delivered by the Google Mobile Ads loader and shows it on one of three
 * screens. Each public constructor captures that screen's bannerContainer and a function that
 * swaps the screen's nativeAd field, so onNativeAdLoaded works the same for all of them. A screen
 * that is finishing or destroyed only destroys the new ad. Otherwise the new ad is stored and the
 * one it replaces is destroyed. Then a freshly inflated ad view replaces everything in the
 * container, and the container is made visible.
 */
package app.chat.random.core.listeners;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.bd.livevideochat.qualerio.activities.SearchScreenCall;
import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.function.UnaryOperator;

/**
 * Keeps a loaded AdMob native ad in its screen's nativeAd field, destroying the one it replaces,
 * and shows it in the screen's bannerContainer. A screen that is already closing only destroys it.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final Activity activity;
    private final ViewGroup container;
    /** Stores the new ad in the screen and returns the one it held. */
    private final UnaryOperator<NativeAd> keep;

    public NativeAdLoadedListener(MainDirActivity activity) {
        // The lambda stores the new ad in the screen and returns the previous one, which may be
        // null on the first load.
        this(activity, activity.bannerContainer, ad -> {
            NativeAd old = activity.nativeAd;
            activity.nativeAd = ad;
            return old;
        });
    }

    public NativeAdLoadedListener(SearchScreenCall activity) {
        this(activity, activity.bannerContainer, ad -> {
            NativeAd old = activity.nativeAd;
            activity.nativeAd = ad;
            return old;
        });
    }

    public NativeAdLoadedListener(ChatSearchingUserActivity activity) {
        this(activity, activity.bannerContainer, ad -> {
            NativeAd old = activity.nativeAd;
            activity.nativeAd = ad;
            return old;
        });
    }

    private NativeAdLoadedListener(Activity activity, ViewGroup container, UnaryOperator<NativeAd> keep) {
        this.activity = activity;
        this.container = container;
        this.keep = keep;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // The ad is never stored on a screen that is going away, so it is destroyed here rather
        // than left unreleased.
        if (activity.isFinishing() || activity.isDestroyed()) {
            ad.destroy();
            return;
        }
        // The swap comes before the destroy, so the screen's field never points at a destroyed ad.
        NativeAd old = keep.apply(ad);
        if (old != null) {
            old.destroy();
        }
        // attachToRoot is false because the view is added by hand below, after the old ad view is
        // removed.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.native_ad, container, false);
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(ad.getCallToAction());
        // The ad is registered with its view after the headline, body and call-to-action texts are
        // filled in.
        adView.setNativeAd(ad);
        // The container holds one ad view at a time, so whatever it held before is cleared first.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
