/*
 * Stand-in for the UP ad SDK's click tracker, whose server can't be reached here: it keeps the
 * tracking links it is given, so that they can be read back with getTracked.
 */
package com.up.ads.request;

import java.util.ArrayList;
import java.util.List;

public class ClickTracker {
    private static final List<String> sTracked = new ArrayList<>();

    public static List<String> getTracked() {
        return sTracked;
    }

    public static void track(String clickTracking) {
        sTracked.add(clickTracking);
    }
}
