// Stand-in for ironSource's internal programmatic rewarded video manager.
package com.ironsource.mediationsdk;

import android.app.Activity;

public interface IProgRvManager {
    /** Sets whether network state is tracked for the activity. */
    void B(Activity activity, boolean track);
}
