// Stand-in for Kochava EventTypeApi.
package com.kochava.tracker.events;

public interface EventTypeApi {
    String getEventName();
}
