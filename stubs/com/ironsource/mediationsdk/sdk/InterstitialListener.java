// Stand-in for ironSource's InterstitialListener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    /** The interstitial is ready. */
    void m();

    /** The interstitial failed to load. */
    void a(IronSourceError error);

    /** The interstitial opened. */
    void e();

    /** The interstitial was shown. */
    void h();

    /** The interstitial failed to show. */
    void c(IronSourceError error);

    /** The interstitial was clicked. */
    void i();

    /** The interstitial closed. */
    void d();
}
