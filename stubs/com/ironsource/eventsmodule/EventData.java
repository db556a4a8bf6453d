// Stand-in for ironSource's EventData: an event id and its details.
package com.ironsource.eventsmodule;

import org.json.JSONObject;

public class EventData {
    private final int id;
    private final JSONObject data;

    public EventData(int id, JSONObject data) {
        this.id = id;
        this.data = data;
    }
}
