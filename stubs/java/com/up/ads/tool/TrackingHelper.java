/*
 * Stand-in for the UP ad SDK's tracking, whose server can't be reached here: it keeps each event
 * and error as a line, so that they can be read back with getTracked.
 */
package com.up.ads.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TrackingHelper {
    private static final List<String> sTracked = new ArrayList<>();

    private String mKey;
    private final Map<String, String> mParams = new TreeMap<>();

    public static List<String> getTracked() {
        return sTracked;
    }

    public static TrackingHelper build() {
        return new TrackingHelper();
    }

    public TrackingHelper setKey(String key) {
        mKey = key;
        return this;
    }

    public TrackingHelper addParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    public void log() {
        sTracked.add(mKey + " " + mParams);
    }

    public void error(String message) {
        sTracked.add("error " + message);
    }
}
