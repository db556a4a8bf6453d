// Stand-in for ironSource's ISBannerSize.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /** The standard 50 dp banner. */
    public static final ISBannerSize d = new ISBannerSize(50);

    final int heightDp;

    private ISBannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
