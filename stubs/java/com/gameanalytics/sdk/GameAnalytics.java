/*
 * Stand-in for the GameAnalytics SDK, which can't be reached here: it keeps what it receives, one
 * line an event, so that it can be read back with getEvents.
 */
package com.gameanalytics.sdk;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameAnalytics {
    private static final List<String> sEvents = new ArrayList<>();

    public static List<String> getEvents() {
        return sEvents;
    }

    public static void configureBuild(String build) {
        sEvents.add("build " + build);
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        sEvents.add("initialize " + gameKey);
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
        sEvents.add("ad " + action + " " + type + " " + sdkName + " " + placement);
    }

    public static void addImpressionMaxEvent(String sdkVersion, JSONObject impression) {
        sEvents.add("impression max " + sdkVersion + " " + impression);
    }
}
