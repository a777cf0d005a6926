/*
 * Holds one activity, set by initAppRater, in a static field shared by this class's static
 * methods.
 */
package com.solvobex.rater;

import android.app.Activity;

public class OneAppRater {
    private static Activity mContent;

    public static void initAppRater(Activity activity) {
        mContent = activity;
    }

    public static void launchAppRater() {
    }

}
