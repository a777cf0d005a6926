/*
 * Checks the device, store, vibration, review and game-service calls of OneSDKJNIBridge against a
 * started Main. Device state is set through Robolectric shadows: secure settings, screen
 * qualifiers, the package manager and the activity manager. Results are read from started intents,
 * the vibrator shadow and the "OneSDK" log tag.
 */
package com.solvobex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.solvobex.main.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

public class OneSDKJNIBridgeTest extends GameTestBase {

    @Test
    public void deviceInfo() {
        // getAndroidId must return the ANDROID_ID put into the secure settings here.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", OneSDKJNIBridge.getAndroidId());
        assertEquals(Build.MODEL, OneSDKJNIBridge.getDeviceModel());
        assertEquals(Build.MANUFACTURER, OneSDKJNIBridge.getManufacturer());
        assertEquals(Build.VERSION.RELEASE, OneSDKJNIBridge.getOSVersion());
        assertEquals("Android", OneSDKJNIBridge.getOSType());
        // The language is expected as the default locale's name in that same language, so
        // Locale.FRANCE yields "français".
        Locale.setDefault(Locale.FRANCE);
        assertEquals("français", OneSDKJNIBridge.getLanguage());
        assertEquals("1.0", OneSDKJNIBridge.getVersion());
        assertEquals(1, OneSDKJNIBridge.getVersionCode());
        assertEquals("GooglePlay", OneSDKJNIBridge.getChannelName());
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 3 GiB is 3 × 1024 × 1024 × 1024 bytes; getTotalMemory is expected in MiB, so 3072.
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, OneSDKJNIBridge.getTotalMemory());
    }

    @Test
    public void isPadAndIsNotchScreenFollowTheScreensShape() {
        // On these three shapes, a wide 800 dp screen (height/width about 1.33) counts as a pad. A
        // 360×780 dp screen (about 2.17) counts as notched, and a 360×640 dp screen (about 1.78)
        // as neither.
        RuntimeEnvironment.setQualifiers("w800dp-h1066dp");
        assertEquals(1, OneSDKJNIBridge.isPad());
        assertEquals(0, OneSDKJNIBridge.isNotchScreen());
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        assertEquals(0, OneSDKJNIBridge.isPad());
        assertEquals(1, OneSDKJNIBridge.isNotchScreen());
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertEquals(0, OneSDKJNIBridge.isPad());
        assertEquals(0, OneSDKJNIBridge.isNotchScreen());
    }

    @Test
    public void storePageOpensTheMarketLinkElseTheWebLink() {
        // checkActivities(true) makes startActivity fail when no activity matches the intent, so
        // only the handlers registered through handles can receive a link.
        shadowOf(activity.getApplication()).checkActivities(true);
        handles("https", new ComponentName("com.example.browser", "Browser"));

        // With only an https handler present, no app can take the market link, so the Play web
        // page is opened for the given package.
        OneSDKJNIBridge.openApplicationMarket("com.example.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getDataString());

        handles("market", new ComponentName("com.example.store", "Store"));
        // Once a market handler exists, the market link is used, and an empty package name falls
        // back to the app's own package, com.solvobex.helix.
        OneSDKJNIBridge.openApplicationMarket("");
        assertEquals("market://details?id=com.solvobex.helix", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrateShortAndLong() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        OneSDKJNIBridge.vibrateShort();
        // The vibrator shadow holds the length of the last vibration: 20 ms for the short one,
        // then 100 ms for the long one.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        OneSDKJNIBridge.vibrateLong();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void appReviewRunsTheReviewFlowToItsEnd() {
        // launchRate is called too, but only the review flow's completion message in the OneSDK
        // log is asserted.
        OneSDKJNIBridge.launchRate();
        OneSDKJNIBridge.launchAppReview();
        assertTrue(logged("app review onComplete"));
    }

    @Test
    public void gameServiceCallsOnlyLog() {
        OneSDKJNIBridge.reportScore("best", 10);
        OneSDKJNIBridge.reportAchievement("first_win", 100);
        OneSDKJNIBridge.showLeaderboard("best");
        OneSDKJNIBridge.showAchievements();
        OneSDKJNIBridge.showCrossPromoteAd();
        // Play services count as unavailable, and the score and progress queries both return 0.
        assertEquals(0, OneSDKJNIBridge.isGooglePlayServiceAvailable());
        assertEquals(0, OneSDKJNIBridge.highScoreForLeaderboard("best"));
        assertEquals(0, OneSDKJNIBridge.progressForAchievement("first_win"));
        for (String call : new String[] {"reportScore", "reportAchievement", "showLeaderboard", "showAchievements"}) {
            assertTrue(call, logged(call));
        }
        // None of these calls starts an activity, not even showLeaderboard or showAchievements.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private void handles(String scheme, ComponentName activityName) {
        // Registers a VIEW handler with the DEFAULT category for the scheme; the category is
        // needed because implicit intents passed to startActivity resolve only to activities that
        // accept CATEGORY_DEFAULT.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(activityName);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(activityName, filter);
    }

    private static boolean logged(String message) {
        // Needs an exact message match under the OneSDK tag, not a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSDK")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
