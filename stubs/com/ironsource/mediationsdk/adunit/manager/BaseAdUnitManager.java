// Stand-in for ironSource's internal ad-unit manager.
package com.ironsource.mediationsdk.adunit.manager;

public class BaseAdUnitManager {
    private boolean trackNetworkState;

    /** Sets whether network state is tracked. */
    public void t(boolean track) {
        trackNetworkState = track;
    }
}
