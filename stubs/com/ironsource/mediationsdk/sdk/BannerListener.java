// Stand-in for ironSource's BannerListener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    /** The banner loaded. */
    void p();

    /** The banner was clicked. */
    void q();

    void onBannerAdLoadFailed(IronSourceError error);
}
