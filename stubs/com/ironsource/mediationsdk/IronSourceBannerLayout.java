// Stand-in for ironSource's IronSourceBannerLayout: a plain purple placeholder showing "Ad" once loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * A plain text view that shows "Ad". The real layout is a frame that holds the network's banner
 * view.
 */
public class IronSourceBannerLayout extends TextView {
    private BannerListener listener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(106, 27, 154));
        setTextColor(Color.WHITE);
        setMinHeight(Math.round(size.heightDp * activity.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void loaded(boolean ok) {
        if (ok) {
            setText("Ad");
        }
        if (listener != null && ok) {
            listener.p();
        } else if (listener != null) {
            listener.onBannerAdLoadFailed(new IronSourceError(606, "Banner load failed: not initialised"));
        }
    }

    void destroy() {
        listener = null;
        setText("");
    }
}
