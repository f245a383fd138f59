// Stand-in for the Adjust SDK: tracked events are kept in `events` (read by tests) and logged; an event without
// a token is refused, as the real SDK does.
package com.adjust.sdk;

import android.text.TextUtils;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> events = new ArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        if (event == null || TextUtils.isEmpty(event.eventToken)) {
            Log.e("Adjust", "Missing Event Token");
            return;
        }
        events.add(event);
        Log.d("Adjust", "trackEvent " + event);
    }
}
