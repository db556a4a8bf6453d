// Stand-in for ironSource's internal RewardedVideoManager.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class RewardedVideoManager {
    private boolean trackNetworkState;

    /** Sets whether network state is tracked for the activity. */
    public void P(Activity activity, boolean track) {
        trackNetworkState = track;
    }
}
