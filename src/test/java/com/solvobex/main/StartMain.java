package com.solvobex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric: Main is created, started and resumed, and the Android log is
 * printed. Run with: mvn -B test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(Main.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
