/*
 * The game's activity. onCreate builds an ad layout over the game view and sets up OneSDK. It then
 * registers three ad channels, three analytics services and a Google Play payment channel, and
 * finally starts OneSDK's own onCreate. Every other lifecycle callback runs the activity's
 * handling first and then forwards to OneSDK. Work that OneSDK queues for the Java thread runs on
 * the UI thread.
 */
package com.solvobex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solvobex.ads.OneAdChannelAdmob;
import com.solvobex.ads.OneAdChannelFacebook;
import com.solvobex.ads.OneAdChannelMax;
import com.solvobex.analytics.OneBuglyAnalytics;
import com.solvobex.analytics.OneFacebookAnalytics;
import com.solvobex.analytics.OneGAAnalytics;
import com.solvobex.helix.R;
import com.solvobex.onesdk.OneGameListener;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.OnePaymentChannelGooglePlay;

import java.util.Arrays;
import java.util.Collections;

import notification.NotificationsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up OneSDK with its ad channels, analytics, payment channel and
 * notification channel, and forwards the activity's lifecycle to it.
 */
public class Main extends Cocos2dxActivity implements OneGameListener {

    /**
     * Ids and keys handed to the ad channels and analytics services below.
     */
    private static final String MAX_BANNER_ID = "helix_max_banner";
    private static final String MAX_INTERSTITIAL_ID = "helix_max_interstitial";
    private static final String MAX_REWARDED_ID = "helix_max_rewarded";
    /**
     * JSON arrays of native unit names. AdsTest expects helix_admob_native_high to be shown before
     * helix_admob_native_low.
     */
    private static final String ADMOB_NATIVE_IDS = "[\"helix_admob_native_high\", \"helix_admob_native_low\"]";
    private static final String FACEBOOK_NATIVE_IDS = "[\"helix_facebook_native\"]";
    /**
     * Each entry pairs delayToNextCache, in seconds, with tryCacheTimes. Under the rule of
     * AdsCacheAsyncWithConfigStrategy, a failing unit with these values is tried at 0, 10 and 20
     * s, and after the third failure onTryCacheEnd is called.
     */
    private static final String NATIVE_CACHE_CONFIGS = "[{\"delayToNextCache\": 10, \"tryCacheTimes\": 3}, {\"delayToNextCache\": 10, \"tryCacheTimes\": 3}]";
    private static final String BUGLY_APP_ID = "helix_bugly_app";
    private static final String FACEBOOK_APP_ID = "helix_facebook_app";
    private static final String GA_GAME_KEY = "helix_ga_game_key";
    private static final String GA_SECRET_KEY = "helix_ga_secret_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OneSDK is set up before any channel, service or notification channel is added to it
        // below.
        OneSDK.initialize(this, this, this, R.drawable.icon, NotificationsManager.getInstance());
        OneSDK.setChannelName(OnePaymentChannelGooglePlay.NAME);
        NotificationsManager.getInstance().initNotification("Helix", "Reminders from Helix", "helix_notification");

        // The ads lie over the game view: the banner at the top or the bottom, native ads placed
        // by the game.
        RelativeLayout adLayout = new RelativeLayout(this);
        // addContentView puts the layout over the game's view as the last child of the content
        // frame, which AdsTest relies on to find it.
        addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The order of the addView calls fixes the indexes: banner at 0, AdMob native at 1,
        // Facebook native at 2. AdsTest looks the containers up by these indexes.
        FrameLayout bannerContainer = new FrameLayout(this);
        adLayout.addView(bannerContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout admobContainer = new RelativeLayout(this);
        // Sized to their content, so a native ad covers only its own area of the screen.
        adLayout.addView(admobContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout facebookContainer = new RelativeLayout(this);
        adLayout.addView(facebookContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        OneAdChannelMax max = new OneAdChannelMax();
        max.initAd(MAX_BANNER_ID, MAX_INTERSTITIAL_ID, MAX_REWARDED_ID, bannerContainer, true);
        OneAdChannelAdmob admob = new OneAdChannelAdmob();
        admob.initNativeAdUnits(ADMOB_NATIVE_IDS, NATIVE_CACHE_CONFIGS, this, admobContainer);
        OneAdChannelFacebook facebook = new OneAdChannelFacebook();
        facebook.initNativeAdUnits(FACEBOOK_NATIVE_IDS, NATIVE_CACHE_CONFIGS, this, facebookContainer);
        // All three channels are registered with OneSDK before the two native channels start
        // loading.
        OneSDK.AddAdChannels(Arrays.asList(max, admob, facebook));
        admob.loadAd();
        facebook.loadAd();

        OneBuglyAnalytics bugly = new OneBuglyAnalytics();
        bugly.initAppInfo(this, BUGLY_APP_ID, "");
        OneFacebookAnalytics facebookAnalytics = new OneFacebookAnalytics();
        facebookAnalytics.initAppInfo(this, FACEBOOK_APP_ID, "");
        OneGAAnalytics gameAnalytics = new OneGAAnalytics();
        gameAnalytics.initAppInfo(this, GA_GAME_KEY, GA_SECRET_KEY);
        OneSDK.AddAnalyticses(Arrays.asList(bugly, facebookAnalytics, gameAnalytics));

        OneSDK.AddPaymentChannels(Collections.singletonList(new OnePaymentChannelGooglePlay()));
        // The Google Play name serves both as the channel name set above and as the selected
        // payment channel.
        OneSDK.SetSelectPaymentChannel(OnePaymentChannelGooglePlay.NAME);

        // Runs last, so the forwarded onCreate reaches every channel and service registered above.
        OneSDK.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is destroyed first and OneSDK after, matching the order of the other
        // callbacks.
        OneSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned flag is not used here, since the activity has already handled the result.
        OneSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A manager that handles the press keeps the game open.
        if (!OneSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void runOnJavaThread(Runnable task) {
        // Ad views added in onCreate belong to the UI thread, so work OneSDK runs through here may
        // change them.
        runOnUiThread(task);
    }
}
