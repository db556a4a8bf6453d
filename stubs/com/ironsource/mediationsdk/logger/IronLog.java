// Stand-in for ironSource's IronLog.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API;

    /** Logs an error. */
    public void e(String message) {
        Log.e("IronSource " + name(), message);
    }
}
