/*
 * Stand-in for the UP ad SDK's device info: "l" in landscape, "p" otherwise.
 */
package com.up.ads.tool;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceInfoHelper {
    public static String getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }
}
