/*
 * Checks that Main, after a recreate, registers itself with OneSDK and forwards each lifecycle
 * callback exactly once to the registered analytics and ad channels. A duplicate call or event
 * would show that the destroyed first instance still answers.
 */
package com.solvobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gameanalytics.sdk.GameAnalytics;
import com.solvobex.ads.OneAdChannelFacebook;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainTest extends GameTestBase {

    @Test
    public void startsOneSdkAndForwardsEveryLifecycleCallOnceAfterARecreate() {
        // Recreating destroys the first Main and builds a new one; OneSDK must point to the new
        // activity, and one trackEvent must give exactly one GameAnalytics event.
        controller.recreate();
        activity = controller.get();
        assertSame(activity, OneSDK.getActivity());
        GameAnalytics.getEvents().clear();
        OneSDKJNIBridge.trackEvent("WatchRVSource", "{\"name\": \"shop\"}");
        idle();
        assertEquals(1, GameAnalytics.getEvents().size());

        List<String> analyticsCalls = new ArrayList<>();
        OneSDK.AddAnalyticses(Collections.singletonList(recorder(IOneAnalytics.class, analyticsCalls)));
        final List<String> channelCalls = new ArrayList<>();
        // Overrides only onPause, so this channel is expected to record that callback and no
        // other.
        OneSDK.AddAdChannels(Collections.singletonList(new OneAdChannelFacebook() {
            @Override
            public String getName() {
                return "Probe";
            }

            @Override
            public void onPause() {
                channelCalls.add("onPause");
            }
        }));

        // Drives pause, stop, restart, resume and a new intent; on restart Android calls onStart
        // before onResume, which fixes the expected order.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        Intent request = new Intent("probe");
        // Starting for a result and then feeding one back through the shadow makes
        // onActivityResult run.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
        controller.destroy();

        assertEquals(Collections.singletonList("onPause"), channelCalls);
        // The analytics recorder must see each forwarded callback once, in lifecycle order, ending
        // with onDestroy from controller.destroy.
        assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume", "onNewIntent",
                "onActivityResult", "onBackPressed", "onDestroy"), analyticsCalls);
    }
}
