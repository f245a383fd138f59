// Stand-in for the Helpshift customer-support SDK: records every call in memory (public static fields, read by tests)
// and logs one line for each.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helpshift {
    /** One line per call received, e.g. "showConversation {...}". */
    public static final List<String> calls = new ArrayList<>();
    public static final List<String> breadCrumbs = new ArrayList<>();
    public static String appId;
    public static String domain;
    public static Map<String, Object> installConfig;
    public static String language;
    public static Map<String, String> user;
    public static String pushToken;
    public static HelpshiftEventsListener eventsListener;

    private static void record(String line) {
        calls.add(line);
        Log.d("Helpshift", line);
    }

    public static void install(Application application, String appId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        Helpshift.appId = appId;
        Helpshift.domain = domain;
        Helpshift.installConfig = config;
        record("install " + appId + " " + domain + " " + config);
    }

    public static void setLanguage(String lang) {
        language = lang;
        record("setLanguage " + lang);
    }

    public static void clearBreadCrumbs() {
        breadCrumbs.clear();
        record("clearBreadCrumbs");
    }

    public static void leaveBreadCrumb(String breadCrumb) {
        breadCrumbs.add(breadCrumb);
        record("leaveBreadCrumb " + breadCrumb);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        record("showConversation " + config);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        record("showFAQSection " + sectionPublishId + " " + config);
    }

    public static void showSingleFAQ(Activity activity, String faqPublishId, Map<String, Object> config) {
        record("showSingleFAQ " + faqPublishId + " " + config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        record("showFAQs " + config);
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
        record("setHelpshiftEventsListener");
    }

    public static void login(Map<String, String> userData) {
        user = userData;
        record("login " + userData);
    }

    public static void logout() {
        user = null;
        record("logout");
    }

    /** Answers through the events listener on the main looper: no unread messages here. */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        record("requestUnreadMessageCount " + shouldFetchFromServer);
        new Handler(Looper.getMainLooper()).post(() -> {
            HelpshiftEventsListener l = eventsListener;
            if (l != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("count", 0);
                data.put("fromCache", !shouldFetchFromServer);
                l.onEventOccurred("receivedUnreadMessageCount", data);
            }
        });
    }

    public static void handlePush(Map<String, String> data) {
        record("handlePush " + data);
    }

    public static void registerPushToken(String token) {
        pushToken = token;
        record("registerPushToken " + token);
    }
}
