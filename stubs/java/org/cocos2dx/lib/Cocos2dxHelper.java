/*
 * Stand-in for the Cocos2d-x engine's helper: vibrate through the system's Vibrator.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Vibrator;

public class Cocos2dxHelper {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void vibrate(float duration) {
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long) (duration * 1000));
    }
}
