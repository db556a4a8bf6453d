// Stand-in for ironSource's internal IronSourceObject, reached by the splash: the SDK's state holder.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.manager.BaseAdUnitManager;

import java.util.UUID;

public class IronSourceObject {
    private final String advertiserId = UUID.randomUUID().toString();
    private String userId;
    /** The activity whose network state is tracked, and whether it is. */
    public Activity y;
    public Boolean z;
    /** Which interstitial and rewarded managers are in use: S programmatic, T ad-unit based, R programmatic rewarded. */
    public boolean S, T, R;
    public BaseAdUnitManager P;
    public ProgIsManager N;
    public InterstitialManager f;
    public IProgRvManager M;
    public RewardedVideoManager e;

    /** Returns the advertiser id. */
    public String g(Context context) {
        return advertiserId;
    }

    /** Sets the user id. */
    public void A(String id, boolean fromPublisher) {
        userId = id;
    }

    public static class IronSourceObjectLoader {
        public static final IronSourceObject a = new IronSourceObject();
    }
}
