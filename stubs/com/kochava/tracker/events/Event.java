// Stand-in for Kochava Event: collects its values in `data`; send() records it in Events.sent (read by tests) and logs it.
package com.kochava.tracker.events;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    public final String eventName;
    public final Map<String, Object> data = new LinkedHashMap<>();

    private Event(String eventName) {
        this.eventName = eventName;
    }

    public static Event buildWithEventType(EventTypeApi eventType) {
        return new Event(eventType.getEventName());
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    public Event setName(String name) {
        data.put("name", name);
        return this;
    }

    public Event setPrice(double price) {
        data.put("price", price);
        return this;
    }

    public Event setCurrency(String currency) {
        data.put("currency", currency);
        return this;
    }

    public Event setGooglePlayReceipt(String receiptData, String receiptDataSignature) {
        data.put("receipt_data", receiptData);
        data.put("receipt_data_signature", receiptDataSignature);
        return this;
    }

    public Event setCustomStringValue(String key, String value) {
        data.put(key, value);
        return this;
    }

    public Event setCustomBoolValue(String key, boolean value) {
        data.put(key, value);
        return this;
    }

    public Event setCustomNumberValue(String key, double value) {
        data.put(key, value);
        return this;
    }

    public void send() {
        Events.sent.add(this);
        Log.d("Kochava", "send " + this);
    }

    @Override
    public String toString() {
        return eventName + " " + data;
    }
}
