// Stand-in for ironSource's internal events manager: keeps the events it is given.
package com.ironsource.mediationsdk.events;

import com.ironsource.eventsmodule.EventData;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoEventsManager {
    private static final RewardedVideoEventsManager INSTANCE = new RewardedVideoEventsManager();
    private final List<EventData> events = new ArrayList<>();

    /** Returns the instance. */
    public static RewardedVideoEventsManager D() {
        return INSTANCE;
    }

    /** Records an event. */
    public synchronized void k(EventData event) {
        events.add(event);
    }
}
