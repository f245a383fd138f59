// Stand-in for Adjust AdjustEvent (event token, revenue, order id).
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public AdjustEvent setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
        return this;
    }

    public AdjustEvent setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + ", revenue=" + revenue + " " + currency + ", orderId=" + orderId + "}";
    }
}
