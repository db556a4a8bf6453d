// Stand-in for ironSource's internal programmatic interstitial manager.
package com.ironsource.mediationsdk;

public class ProgIsManager {
    private boolean trackNetworkState;

    /** Sets whether network state is tracked. */
    public void c0(boolean track) {
        trackNetworkState = track;
    }
}
