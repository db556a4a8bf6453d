// Stand-in for Audience Network's AudienceNetworkAds: nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing in this stub; Audience Network sets up its SDK here.
     */
    public static void initialize(Context context) {
    }
}
