/*
 * Drives the ad stack end to end through OneSDKJNIBridge in the game activity from GameTestBase.
 * It checks the native calls the game receives, the analytics events and the ad views on screen.
 * The tests cover interstitial, rewarded video, banner, native ads through each network's
 * waterfall, and the weighted choice of channel steered by the weight configs. The helpers find
 * the ad views by their index in the layout Main builds.
 */
package com.solvobex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gameanalytics.sdk.GameAnalytics;
import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDKJNIBridge;
import com.solvobex.thirdparty.R;

import org.junit.Test;

import java.util.Arrays;

public class AdsTest extends GameTestBase {

    @Test
    public void interstitialShowsAndTellsTheGameWhenItIsFinished() {
        // The bridge reports readiness as 1 or 0, not as a boolean.
        assertEquals(1, OneSDKJNIBridge.isInterstitialAdReady("level_end"));
        // Cleared so that the impression of this show is the first event read below.
        GameAnalytics.getEvents().clear();

        OneSDKJNIBridge.showInterstitalAd("level_end");

        // UpArpu is the name of the Max channel, the one registered as
        // OneAdChannelNames.AD_CHANNEL_UPARPU.
        assertEquals(Arrays.asList("NativeOnInterstitialAdFinished(UpArpu)"), nativeCalls());
        assertTrue(GameAnalytics.getEvents().get(0).startsWith("impression max"));
        // The impression event names the Max channel and the interstitial format.
        assertTrue(GameAnalytics.getEvents().get(0).contains("\"adunit_format\":\"INTER\""));
        // Reloaded as soon as it closed.
        assertEquals(1, OneSDKJNIBridge.isInterstitialAdReady("level_end"));
    }

    @Test
    public void rewardedVideoTellsTheGameItsBeginRewardAndEnd() {
        assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());

        OneSDKJNIBridge.showRewardVideoAd("double_coins");

        // The order is fixed: begin, then the reward with isSkipped false and an empty reward key,
        // then end.
        assertEquals(Arrays.asList("NativeOnVideoAdBegin()", "NativeOnVideoAdFinished(UpArpu, false, )",
                "NativeOnVideoAdEnd()"), nativeCalls());
    }

    @Test
    public void bannerShowsAtTopOrBottomUntilRemoved() {
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("top"));

        OneSDKJNIBridge.showBannerAd("top");
        View container = bannerContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd("top"));
        // Each placement's edge comes from the container's layout rules. TRUE aligns it, and 0
        // means no rule.
        int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Showing the bottom placement moves the same container and clears the top rule, so the
        // two rules never apply together.
        OneSDKJNIBridge.showBannerAd("bottom");
        rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // The container stays while another placement still shows a banner.
        OneSDKJNIBridge.removeBannerAd("top");
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("top"));
        assertEquals(View.VISIBLE, container.getVisibility());
        OneSDKJNIBridge.removeBannerAd("bottom");
        // Once the last placement is removed, the container is hidden with INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void nativeAdShowsThroughTheAdmobWaterfall() throws InterruptedException {
        // Weights of 1 and 0 send every native pick to AdMob, so the test does not depend on
        // chance.
        OneSDKJNIBridge.setNativeAdWeightConfig("{\"AdMob\": 1, \"Facebook\": 0}");
        assertEquals(1, OneSDKJNIBridge.isNativeAdReady("home"));

        // x and y are design units, and the check below turns y into pixels.
        OneSDKJNIBridge.showNativeAd("home", 0, 100);

        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("home"));
        // Index 1 is the AdMob container.
        ViewGroup container = nativeContainer(1);
        TextView headline = (TextView) container.findViewById(R.id.ad_headline);
        assertEquals("Sponsored", headline.getText().toString());
        // The unit of highest priority is shown first.
        assertEquals("Ad unit helix_admob_native_high",
                ((TextView) container.findViewById(R.id.ad_body)).getText().toString());
        // Centred 100 design units above the middle of the screen.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Worked example on a 640-unit design width: a 1280 px wide screen scales by 2, so y 100
        // is 200 px. With a decor height of 2000 the expected y is 1000 - 200 = 800, and the delta
        // of 1 absorbs rounding.
        assertEquals(activity.getWindow().getDecorView().getHeight() / 2 - (int) (100 * screenWidth / 640f),
                container.getY(), 1);

        OneSDKJNIBridge.removeNativeAd("home");
        idle();
        assertEquals(0, OneSDKJNIBridge.isShowNativeAd("home"));
        // After idle the queued removal has run, and the container is empty.
        assertEquals(0, container.getChildCount());
        // The shown unit caches again; the other one is still ready meanwhile.
        assertEquals(1, OneSDKJNIBridge.isNativeAdReady("home"));

        // Shown again, the unit keeps its new ad on screen, so a refresh takes the other unit.
        OneSDKJNIBridge.showNativeAd("home", 0, 100);
        idle();
        OneSDKJNIBridge.showNativeAd("home", 0, 100);
        // The second show swapped in the low-priority unit's ad in the same container.
        assertEquals("Ad unit helix_admob_native_low",
                ((TextView) container.findViewById(R.id.ad_body)).getText().toString());

        // The game's thread removes and shows again before the queued removal has run.
        idle();
        // Stands in for the game's GL thread: remove and show are called back to back off the main
        // thread, before the queued work runs.
        Thread glThread = new Thread(() -> {
            OneSDKJNIBridge.removeNativeAd("home");
            OneSDKJNIBridge.showNativeAd("home", 0, 100);
        });
        glThread.start();
        // join ensures both calls are queued before idle runs them.
        glThread.join();
        idle();
        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("home"));
        // Exactly one child shows that the later show won and the earlier removal did not clear
        // it, nor did two ads pile up.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeAdShowsThroughTheFacebookWaterfall() {
        OneSDKJNIBridge.setNativeAdWeightConfig("{\"AdMob\": 0, \"Facebook\": 1}");

        // No readiness check first: with weight 1, every pick goes to Facebook.
        OneSDKJNIBridge.showNativeAd("home", 0, 0);

        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("home"));
        // Index 2 is the Facebook container.
        ViewGroup container = nativeContainer(2);
        assertEquals("Sponsored: helix_facebook_native", ((TextView) container.getChildAt(0)).getText().toString());
        // Until the unit has cached again, no other is ready.
        OneSDKJNIBridge.removeNativeAd("home");
        // The single Facebook unit is caching again after the removal, and nothing is ready until
        // idle lets that finish.
        assertEquals(0, OneSDKJNIBridge.isNativeAdReady("home"));
        idle();
        assertEquals(1, OneSDKJNIBridge.isNativeAdReady("home"));
    }

    @Test
    public void weightConfigsSteerTheWeightedPick() {
        OneAdManager manager = OneAdManager.getInstance();
        OneAdChannel max = manager.getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        // With no weight config set, Max is the channel picked for an interstitial.
        assertSame(max, manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "p"));

        OneSDKJNIBridge.setInterstitialAdWeightConfig("{\"UpArpu\": 0}");
        OneSDKJNIBridge.setRewardAdWeightConfig("{\"UpArpu\": 0}");
        OneSDKJNIBridge.setBannerAdWeightConfig("{\"UpArpu\": 0}");
        // A zero weight on the only channel yields null rather than a fallback channel.
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "p"));
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO, "p"));
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_BANNER, "p"));

        // Malformed JSON keeps the weights there were.
        OneSDKJNIBridge.setInterstitialAdWeightConfig("{UpArpu");
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "p"));
        // With Max as the only candidate, a weight of 5 picks it just as a weight of 1 would.
        OneSDKJNIBridge.setInterstitialAdWeightConfig("{\"UpArpu\": 5}");
        assertSame(max, manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "p"));

        OneSDKJNIBridge.setNativeAdWeightConfig("{\"AdMob\": 0, \"Facebook\": 3}");
        // A weight of 0 gives AdMob no share, so all twenty picks must be Facebook.
        for (int i = 0; i < 20; i++) {
            assertEquals(OneAdChannelNames.AD_CHANNEL_FACEBOOK,
                    manager.trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD, "p").getName());
        }
        int admobPicks = 0;
        OneSDKJNIBridge.setNativeAdWeightConfig("{\"AdMob\": 1, \"Facebook\": 1}");
        // Equal weights make 200 picks a coin toss with a mean of 100 and a standard deviation of
        // about 7. The window from 50 to 150 is about 7 deviations wide on each side, so a fair
        // pick almost never fails it.
        for (int i = 0; i < 200; i++) {
            if (manager.trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD, "p").getName().equals(OneAdChannelNames.AD_CHANNEL_ADMOB)) {
                admobPicks++;
            }
        }
        // The message is the AdMob count, shown if the window is missed.
        assertTrue(String.valueOf(admobPicks), admobPicks > 50 && admobPicks < 150);
    }

    private View bannerContainer() {
        ViewGroup adLayout = adLayout();
        assertNotNull(adLayout);
        // The banner container is the ad layout's first child.
        return adLayout.getChildAt(0);
    }

    private ViewGroup nativeContainer(int index) {
        return (ViewGroup) adLayout().getChildAt(index);
    }

    private ViewGroup adLayout() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Main adds its ad layout last with addContentView, so it is the content frame's last
        // child.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }
}
