/*
 * Stand-in for the UP ad SDK's helper: resource ids looked up by name in the app's package.
 */
package com.up.ads.tool;

import android.content.Context;

public class Helper {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
