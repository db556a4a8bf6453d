// Stand-in for the QuickBlox push API (QBPushNotifications): records each event it is asked to send; no push leaves the process.
package com.quickblox.messages;

import com.quickblox.messages.model.QBEvent;

import java.util.ArrayList;
import java.util.List;

import sdk.messaging.core.Performer;

public class QBPushNotifications {
    public static final List<QBEvent> events = new ArrayList<>();

    public static Performer<QBEvent> createEvent(final QBEvent event) {
        return () -> {
            synchronized (events) {
                events.add(event);
            }
            return event;
        };
    }
}
