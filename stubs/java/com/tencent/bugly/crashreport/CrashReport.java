/*
 * Stand-in for Bugly's crash reporting, which can't be reached here: it keeps the reports and the
 * user data it receives, so that they can be read back.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static final List<String> sReports = new ArrayList<>();
    private static final Map<String, String> sUserData = new HashMap<>();

    public static List<String> getReports() {
        return sReports;
    }

    public static Map<String, String> getUserData() {
        return sUserData;
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void postCatchedException(Throwable thr) {
        sReports.add("exception " + thr.getMessage());
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
        sReports.add("exception " + category + " " + errorType + " " + errorMsg + " " + stack);
    }

    public static void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
    }
}
