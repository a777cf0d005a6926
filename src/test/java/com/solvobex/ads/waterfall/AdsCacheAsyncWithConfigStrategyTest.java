/*
 * Tests the retry and round timing of the interstitial caching waterfall. It drives
 * AdsInterstitialViewManager with probe units whose requestAd only counts calls in the shared
 * requests field. The test ends each load by hand with onLoadAdFail or onLoadAdSuccess and moves
 * the main looper's clock with idleFor. The first test walks one unit through a retry, giving up,
 * a new round and a re-cache after showing. The second fails a real AdMob unit through a settable
 * AdLoader error code, and the third checks which initial unit visitNextInitialDataItem picks.
 */
package com.solvobex.ads.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsCacheAsyncWithConfigStrategyTest {
    /**
     * Counts requestAd calls across every probe unit built by unit; JUnit makes a new instance for
     * each test method, so it starts at 0 in each test.
     */
    private int requests = 0;

    @Test
    public void failedUnitsAreRetriedThenGivenUpUntilANewRoundAndShownUnitsCacheAgain() {
        AdsInterstitialViewManager manager = new AdsInterstitialViewManager();
        BaseAdViewController unit = unit("unit", manager);
        manager.insertItem(unit, 0);

        manager.cache();
        assertEquals(1, requests);
        unit.onLoadAdFail("no fill");
        // Idling 4 s and then 1 s brackets the retry delay: there is no new request at 4 s and a
        // second one at 5 s, matching the 5 passed when the unit was built.
        idleFor(4);
        assertEquals(1, requests);
        idleFor(1);
        assertEquals("tried again after delayToNextCache", 2, requests);

        unit.onLoadAdFail("no fill");
        // After the second failure the try count reaches the 2 passed as the unit's limit, so no
        // retry comes within 29 s; only at 30 s does a new round send the third request.
        assertEquals(2, unit.getCurrentTryCacheTimes());
        idleFor(29);
        assertEquals("given up after tryCacheTimes", 2, requests);
        idleFor(1);
        assertEquals("a new round 30 s later", 3, requests);

        unit.onLoadAdSuccess();
        assertTrue(unit.isReady());
        // A successful load resets the try count to 0 and makes this unit the one
        // manager.getController returns.
        assertEquals(0, unit.getCurrentTryCacheTimes());
        assertEquals(unit, manager.getController());

        unit.showAd("home");
        // Closing a shown ad starts a new cache at once, with no idling, which raises the count to
        // 4.
        unit.onLoadAdClosed();
        assertEquals("cached again once shown", 4, requests);
    }

    @Test
    public void anAdmobLoadFailingWithAnyErrorCodeCountsAsATry() {
        AdsInterstitialViewManager manager = new AdsInterstitialViewManager();
        AdmobNativeAdViewController unit = new AdmobNativeAdViewController(RuntimeEnvironment.getApplication(), "admob", 5, 2, manager);
        manager.insertItem(unit, 0);
        // AdLoader.setErrorCode makes the next load fail with code 9; setting it back to -1 in
        // finally keeps the failure from reaching other tests.
        AdLoader.setErrorCode(9);
        try {
            manager.cache();
            // idleFor(0) runs only the tasks already due, which delivers the failure; the unit is
            // back in its initial state with one try counted.
            idleFor(0);
            assertTrue(unit.isInStateInitial());
            assertEquals(1, unit.getCurrentTryCacheTimes());
        } finally {
            AdLoader.setErrorCode(-1);
        }
    }

    @Test
    public void theNextInitialUnitIsFoundAroundTheListAndNoneWhenAllAreBusy() {
        AdsInterstitialViewManager manager = new AdsInterstitialViewManager();
        BaseAdViewController first = unit("first", manager);
        BaseAdViewController second = unit("second", manager);
        // The list order comes from the positions given to insertItem: second is put at 0 and
        // first at 1.
        manager.insertItem(first, 1);
        manager.insertItem(second, 0);
        List<String> visited = new ArrayList<>();
        AdsInterstitialViewManager.DataItemVisitor visitor = item -> visited.add(item.getController().getAdUnitId());

        // Trace: from "second" the search finds first still initial and visits it. Once first is
        // caching, a search from "second" skips first and wraps round to second itself, which is
        // visited. Once second is caching too, no unit is initial and the visitor is not called.
        manager.visitNextInitialDataItem("second", visitor);
        first.cacheInterstitial();
        manager.visitNextInitialDataItem("second", visitor);
        second.cacheInterstitial();
        manager.visitNextInitialDataItem("first", visitor);

        assertEquals(Arrays.asList("first", "second"), visited);
    }

    /** A unit whose loads end only when the test says so. */
    private BaseAdViewController unit(String id, AdsInterstitialViewManager manager) {
        // The anonymous subclass always reports ready, shows no view and turns each requestAd into
        // a count, so the test alone decides how each load ends.
        return new BaseAdViewController(RuntimeEnvironment.getApplication(), id, 5, 2, manager) {
            public String getName() { return "probe"; }
            public void initAd() {}
            public boolean isAdReady() { return true; }
            public void requestAd() { requests++; }
            public View showAdInner(String flag) { return null; }
        };
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs the tasks that become due, which is how
        // scheduled retries and new rounds fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
