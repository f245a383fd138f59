// Stand-in for Kochava Events: sends events by name; every sent event is kept in `sent` (read by tests).
package com.kochava.tracker.events;

import java.util.ArrayList;
import java.util.List;

public class Events {
    private static final Events INSTANCE = new Events();

    public static final List<Event> sent = new ArrayList<>();

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    public void sendWithString(String eventName, String eventData) {
        Event.buildWithEventName(eventName).setCustomStringValue("data", eventData).send();
    }
}
