package com.solvobex.ads.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsCacheAsyncWithConfigStrategyTest {
    private int requests = 0;

    @Test
    public void failedUnitsAreRetriedThenGivenUpUntilANewRoundAndShownUnitsCacheAgain() {
        AdsInterstitialViewManager manager = new AdsInterstitialViewManager();
        // A unit whose loads end only when the test says so.
        BaseAdViewController unit = new BaseAdViewController(RuntimeEnvironment.getApplication(), "unit", 5, 2, manager) {
            public String getName() { return "probe"; }
            public void initAd() {}
            public boolean isAdReady() { return true; }
            public void requestAd() { requests++; }
            public View showAdInner(String flag) { return null; }
        };
        manager.insertItem(unit, 0);

        manager.cache();
        assertEquals(1, requests);
        unit.onLoadAdFail("no fill");
        idleFor(4);
        assertEquals(1, requests);
        idleFor(1);
        assertEquals("tried again after delayToNextCache", 2, requests);

        unit.onLoadAdFail("no fill");
        assertEquals(2, unit.getCurrentTryCacheTimes());
        idleFor(29);
        assertEquals("given up after tryCacheTimes", 2, requests);
        idleFor(1);
        assertEquals("a new round 30 s later", 3, requests);

        unit.onLoadAdSuccess();
        assertTrue(unit.isReady());
        assertEquals(0, unit.getCurrentTryCacheTimes());
        assertEquals(unit, manager.getController());

        unit.showAd("home");
        unit.onLoadAdClosed();
        assertEquals("cached again once shown", 4, requests);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
