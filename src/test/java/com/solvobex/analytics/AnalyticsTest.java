/*
 * Checks that OneSDKJNIBridge's tracking calls reach the analytics back ends. CrashReport and
 * GameAnalytics keep what they receive in static lists, which the tests clear and then read.
 * OneSDK.AddAnalyticses registers further receivers: a OneFacebookAnalytics subclass, or recorder
 * proxies from GameTestBase that list the method names called on them. GameTestBase starts Main
 * before each test.
 */
package com.solvobex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gameanalytics.sdk.GameAnalytics;
import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends GameTestBase {

    @Test
    public void buglyGetsErrorsJsErrorsAndUserData() {
        // Cleared first so the assertion below sees only the reports made by this test.
        CrashReport.getReports().clear();

        OneSDKJNIBridge.trackError("texture missing");
        OneSDKJNIBridge.trackJSError("TypeError", "x is undefined", "main.js:10");
        OneSDKJNIBridge.setTrackValue("level", "12");

        // A plain error and a JS error each become one report, in call order, while setTrackValue
        // goes into the user data, not into the reports.
        assertEquals(Arrays.asList("exception texture missing", "exception 5 TypeError x is undefined main.js:10"),
                CrashReport.getReports());
        assertEquals("12", CrashReport.getUserData().get("level"));
    }

    @Test
    public void trackEventHandsTheJsonAsParametersAndGameAnalyticsGetsTheAdEvents() {
        final List<Map<String, String>> params = new ArrayList<>();
        // Overrides only trackEvent, to capture the parameter map passed with each event.
        OneSDK.AddAnalyticses(Collections.singletonList(new OneFacebookAnalytics() {
            @Override
            public void trackEvent(String eventId, Map<String, String> paramMap) {
                params.add(paramMap);
            }
        }));
        GameAnalytics.getEvents().clear();

        // The first two events carry valid JSON, the third is cut short and the fourth has a name
        // with no ad event mapped to it.
        OneSDKJNIBridge.trackEvent("WatchRVSource", "{\"name\": \"shop\", \"lv\": 3}");
        OneSDKJNIBridge.trackEvent("WatchISSourceEnd", "{\"name\": \"level_end\"}");
        OneSDKJNIBridge.trackEvent("WatchRVSource", "{\"name\": ");
        OneSDKJNIBridge.trackEvent("LevelUp", "{\"name\": \"ignored\"}");

        // The JSON number 3 arrives as the string "3", because the map holds strings.
        assertEquals("shop", params.get(0).get("name"));
        assertEquals("3", params.get(0).get("lv"));
        // Index 2 is the malformed call, so each trackEvent reaches this receiver once, even when
        // the JSON cannot be parsed.
        assertTrue("malformed JSON is tracked with no parameters", params.get(2).isEmpty());
        // WatchRVSource maps to a RewardedVideo show and WatchISSourceEnd to an Interstitial one,
        // each carrying the name parameter, or null when parsing failed; LevelUp adds no
        // GameAnalytics event.
        assertEquals(Arrays.asList("ad Show RewardedVideo TopOn shop", "ad Show Interstitial TopOn level_end",
                "ad Show RewardedVideo TopOn null"), GameAnalytics.getEvents());
    }

    @Test
    public void everyTrackCallReachesEveryRegisteredAnalytics() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Both proxies are registered in one call, and each must record all fourteen calls in
        // order, so every call goes to every registered analytics.
        OneSDK.AddAnalyticses(Arrays.asList(recorder(IOneAnalytics.class, first), recorder(IOneAnalytics.class, second)));

        OneSDKJNIBridge.trackLogin();
        OneSDKJNIBridge.trackPurchase(1, "gems", "gems_100", "receipt");
        OneSDKJNIBridge.trackStartProgression("world1", 1);
        OneSDKJNIBridge.trackCompletedProgression("world1", 1);
        OneSDKJNIBridge.trackFailProgression("world1", 2);
        OneSDKJNIBridge.addVirtualCurrency("gems", 100);
        OneSDKJNIBridge.consumeVirtualCurrency("hint", 1, 10);
        OneSDKJNIBridge.consumeItem("hint", 1);
        OneSDKJNIBridge.trackChargeRequest("order1", "gems_100", 0.99, "USD", 100, "GooglePlay");
        OneSDKJNIBridge.trackChargeSuccess("order1");
        OneSDKJNIBridge.missionBegan("m1");
        OneSDKJNIBridge.missionCompleted("m1");
        OneSDKJNIBridge.missionFailed("m2", "timeout");
        OneSDKJNIBridge.setPlayerLevel(3);

        // Each bridge call maps to the IOneAnalytics method of the same name, once each.
        List<String> expected = Arrays.asList("trackLogin", "trackPurchase", "trackStartProgression",
                "trackCompletedProgression", "trackFailProgression", "addVirtualCurrency", "consumeVirtualCurrency",
                "consumeItem", "trackChargeRequest", "trackChargeSuccess", "missionBegan", "missionCompleted",
                "missionFailed", "setPlayerLevel");
        assertEquals(expected, first);
        assertEquals(expected, second);
    }
}
