// Stand-in for the Kochava tracker: records start, log level and identity links in memory (read by tests) and logs them.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;
import com.kochava.tracker.log.LogLevel;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public String appGuid;
    public final Map<String, String> identityLinks = new LinkedHashMap<>();
    private LogLevel logLevel = LogLevel.INFO;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        this.appGuid = appGuid;
        Log.d("Kochava", "startWithAppGuid " + appGuid + " logLevel=" + logLevel);
    }

    public void registerIdentityLink(String name, String value) {
        identityLinks.put(name, value);
        Log.d("Kochava", "registerIdentityLink " + name + "=" + value);
    }
}
