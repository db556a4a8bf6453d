// Stand-in for ironSource's IronSourceLoggerManager.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLoggerManager {
    private static final IronSourceLoggerManager INSTANCE = new IronSourceLoggerManager();

    /** Returns the instance. */
    public static IronSourceLoggerManager d() {
        return INSTANCE;
    }

    /** Logs a message under a tag, at a level. */
    public void b(IronSourceLogger.IronSourceTag tag, String message, int level) {
        // Every level logs at info here.
        Log.i("IronSource " + tag, message);
    }
}
