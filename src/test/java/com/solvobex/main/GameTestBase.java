package com.solvobex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's activity as the system does, and reads what reaches the game's C++ side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<Main> controller;
    protected Main activity;

    @Before
    public void startMain() {
        controller = Robolectric.buildActivity(Main.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopMain() {
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /** Runs what is due on the main thread, which stands in for the GL thread too. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the game's C++ side, in order. */
    protected static List<String> nativeCalls() {
        idle();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameNative")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** An implementation of the interface that adds the name of each method called to calls. */
    public static <T> T recorder(Class<T> type, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
