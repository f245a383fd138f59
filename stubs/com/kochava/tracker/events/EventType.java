// Stand-in for Kochava EventType (standard event types).
package com.kochava.tracker.events;

public class EventType implements EventTypeApi {
    public static final EventTypeApi PURCHASE = new EventType("Purchase");
    public static final EventTypeApi REGISTRATION_COMPLETE = new EventType("Registration Complete");

    private final String eventName;

    private EventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
