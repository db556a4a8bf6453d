// Stand-in for ironSource's internal InterstitialManager.
package com.ironsource.mediationsdk;

public class InterstitialManager {
    private boolean trackNetworkState;

    /** Sets whether network state is tracked. */
    public void J(boolean track) {
        trackNetworkState = track;
    }
}
