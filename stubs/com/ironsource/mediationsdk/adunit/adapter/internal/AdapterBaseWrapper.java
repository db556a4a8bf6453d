// Stand-in for ironSource's internal holder of an ad-unit adapter and its network settings.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public class AdapterBaseWrapper {
    public AdapterBaseInterface a;
    public Settings b;

    public static class Settings {
        /** Whether the network is a custom one, which takes no metadata; none is. */
        public boolean e() {
            return false;
        }
    }
}
