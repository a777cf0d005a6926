/*
 * Adapts AppLovin MAX mediation to the OneAdChannel interface for interstitials, rewarded video
 * and a single banner. initAd stores the ad unit ids and the banner container, and init then
 * starts the SDK, sets the privacy flags and builds the three ad objects. Their listeners forward
 * events to mAdListener and reload the ad after it closes or fails to load or show. Every
 * displayed ad is reported to GameAnalytics as an impression event. A banner placement named "top"
 * moves the shared container to the top of its RelativeLayout parent, and any other name moves it
 * to the bottom; a per-name map records which placements are showing. The lifecycle and activity
 * hooks are empty or return false.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdChannelMax extends OneAdChannel {

    private static String TAG = "OneAdChannelMax";

    private FrameLayout mBannerContainerView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of interstitial load failures in a row since the last success; it sets the retry delay
     * and drops back to zero on a load.
     */
    private int interstitialRetryAttempt;
    private MaxRewardedAd rewardedAd;
    /**
     * Same counter for rewarded video, kept apart so one ad type's failures never slow the other's
     * retries.
     */
    private int rewardedRetryAttempt;
    private MaxAdView bannerView;
    private String mBannerId = null;
    private String mRewardedId = null;
    private String mInterstitialId = null;
    /**
     * Maps a placement name to whether showBannerAds or removeBannerAds last marked it shown;
     * names never passed in are absent.
     */
    private Map<String, Boolean> mBannerShowMap = new HashMap<>();
    /**
     * Chooses the banner size in getBannerLayout: full screen width when true, a fixed 320x50 dp
     * when false.
     */
    private boolean mPortrait = true;

    @Override
    public void init(Activity act, OneAdListener listener) {
        super.init(act, listener);
        AppLovinSdk.getInstance(act).setMediationProvider("max");
        // No ad is loaded here; the first loads of all three formats start only once the SDK
        // reports that it is initialized.
        AppLovinSdk.initializeSdk(act, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                loadInterstitialAd();
                loadRewardedVideo();
                loadBannerAd();
            }
        });
        // Consent, age and do-not-sell flags are set the same fixed way on every init.
        AppLovinPrivacySettings.setHasUserConsent(true, act);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, act);
        AppLovinPrivacySettings.setDoNotSell(false, act);
        // The ad objects are built from the ids and container that initAd stored, so initAd must
        // run before init; a null mBannerContainerView would fail in initBanner.
        initInterstitialAd();
        initRewardedVideo();
        initBanner();
    }

    /**
     * Only stores its values; nothing is built or loaded until init runs.
     */
    public void initAd(String bannerId, String interstitialId, String videoAdId, FrameLayout bannerView, boolean portrait) {
        mBannerId = bannerId;
        mInterstitialId = interstitialId;
        mRewardedId = videoAdId;
        mBannerContainerView = bannerView;
        mPortrait = portrait;
    }

    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_UPARPU;
    }

    /**
     * Builds the interstitial for the stored id and wires a listener that resets or grows the
     * retry counter and reloads after each close or failure.
     */
    private void initInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd(mInterstitialId, mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.i(TAG, "Interstitial onAdLoaded");
                interstitialRetryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.i(TAG, "Interstitial onAdDisplayed");
                trackAdImpression(maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i(TAG, "Interstitial onAdHidden");
                mAdListener.onInterstitialAdFinished(getName());
                // Starts the next load right after the close, so a later isAdReady check can
                // succeed without waiting for a separate request.
                loadInterstitialAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i(TAG, "Interstitial onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.i(TAG, "Interstitial onAdLoadFailed:" + maxError.getMessage());
                // With the retry delay, for example, the third failure in a row waits 2^3 = 8 s =
                // 8000 ms, and from the sixth failure on the exponent stays at 6.
                interstitialRetryAttempt++;
                // retry with exponential backoff, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryAttempt)));
                // The reload runs later on the UI thread, so this failure callback returns at
                // once.
                OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.i(TAG, "Interstitial onAdDisplayFailed:" + maxError.getMessage());
                // A failure to display reloads at once, with no backoff and without touching the
                // retry counter.
                loadInterstitialAd();
            }
        });
    }

    private void initRewardedVideo()
    {
        // Rewarded ads come from getInstance for the id rather than a constructor like the
        // interstitial.
        rewardedAd = MaxRewardedAd.getInstance(mRewardedId, mActivity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                Log.i(TAG, "Rewarded onUserRewarded");
                // Reward delivery is reported here, apart from onVideoAdEnd, which fires only when
                // the ad is closed.
                mAdListener.onVideoAdFinished(getName(), "", false);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onRewardedVideoStarted");
                mAdListener.onVideoAdBegin();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onRewardedVideoCompleted");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onAdLoaded");
                rewardedRetryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onAdDisplayed");
                trackAdImpression(maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onAdHidden");
                mAdListener.onVideoAdEnd();
                loadRewardedVideo();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i(TAG, "Rewarded onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.i(TAG, "Rewarded onAdLoadFailed:" + maxError.getMessage());
                // A first failure waits 2 s and a fourth waits 16 s; the counter resets only in
                // onAdLoaded.
                rewardedRetryAttempt++;
                // retry with exponential backoff, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardedRetryAttempt)));
                OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideo();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.i(TAG, "Rewarded onAdDisplayFailed:" + maxError.getMessage());
                loadRewardedVideo();
            }
        });
    }

    /**
     * Creates the banner view, sizes it to the banner_height dimension, puts it in the container
     * and keeps the container invisible until showBannerAds.
     */
    private void initBanner() {
        bannerView = new MaxAdView(mBannerId, mActivity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdLoaded");
                // Every fresh load re-seats the banner using the layout for the current
                // orientation.
                updateBannerView();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdDisplayed");
                trackAdImpression(maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i(TAG, "Banner onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.i(TAG, "Banner onAdLoadFailed:" + maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.i(TAG, "Banner onAdDisplayFailed:" + maxError.getMessage());
            }
        });

        int height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));

        mBannerContainerView.addView(bannerView);
        Log.d(TAG, "banner ad placement id:" + mBannerId);
        mBannerContainerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the banner back into the container at index 0 with orientation-based layout params,
     * dropping any other child views first.
     */
    private void updateBannerView()
    {
        if (bannerView != null)
        {
            // A view can have only one parent, and adding one that still has a parent throws, so
            // it is detached first.
            if (bannerView.getParent() != null)
            {
                ((ViewGroup)bannerView.getParent()).removeView(bannerView);
            }
            mBannerContainerView.removeAllViews();
            mBannerContainerView.addView(bannerView, 0, getBannerLayout());
        }
    }

    /**
     * Portrait gives the full display width by banner_height pixels; landscape gives 320x50 dp
     * centred horizontally.
     */
    FrameLayout.LayoutParams getBannerLayout()
    {
        if (mPortrait)
        {
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            int height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            return new FrameLayout.LayoutParams(width, height);
        }
        else {
            float bannerWidth = dip2px(320);
            float bannerHeight = dip2px(50);

            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams((int) bannerWidth, (int) bannerHeight);
            fllp.gravity = Gravity.CENTER_HORIZONTAL;

            return fllp;
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.625, 320 dp is 840 +
     * 0.5 = 840.5 and gives 840, while 50 dp is 131.25 + 0.5 = 131.75 and gives 131.
     */
    public int dip2px(float dpValue) {
        float scale  = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue*scale + 0.5f);
    }

    private void loadBannerAd() {
        if (bannerView != null) {
            Log.d(TAG, "loadBannerAd");
            bannerView.loadAd();
        }
        else
        {
            Log.d(TAG, "loadBannerAd ad is null");
        }
    }

    /**
     * Assumes initInterstitialAd has already set interstitialAd; there is no null check here,
     * unlike loadBannerAd.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    private void loadRewardedVideo()
    {
        rewardedAd.loadAd();
    }

    @Override
    public boolean isAdReady(String placementName) {
        Log.d(TAG, "isAdReady placement:" + placementName);
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isBannerAdReady(String name) {
        return true;
    }

    @Override
    public boolean isNativeAdReady(String name) {
        return false;
    }

    @Override
    public boolean isShowNativeAd(String name) {
        return false;
    }

    @Override
    public void showInterstitial(String placementName) {
        Log.d(TAG, "showInterstitial placement:" + placementName);
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public boolean isRewardVideoReady() {
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        }
        else {
            return false;
        }
    }

    @Override
    public void showCrossPromotionAds() {

    }

    @Override
    public void showRewardVideoAd(String name) {
        Log.d(TAG, "showRewardVideoAd name:" + name);
        if (rewardedAd != null) {
            rewardedAd.showAd();
        }
    }

    @Override
    public void showNativeAd(String name, int align, int valign) {
        Log.d(TAG, "showNativeAd name:" + name);
    }

    @Override
    public void removeNativeAd(String name) {
        Log.d(TAG, "removeNativeAd name:" + name);
    }

    @Override
    public void showBannerAds(String name) {
        Log.d(TAG, "showBannerAds name:" + name);

        // The cast holds only when the container's parent is a RelativeLayout; any other parent's
        // layout params throw here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainerView.getLayoutParams();
        if (name.equals("top")) {
            // A subject of 0 clears the opposite rule, so the container is never aligned to both
            // edges at once.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        }
        else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mBannerContainerView.setLayoutParams(params);
        mBannerContainerView.setVisibility(View.VISIBLE);
        mBannerShowMap.put(name, true);
        // Re-seats the banner so that the layout and orientation are current each time it is
        // shown.
        updateBannerView();
    }

    @Override
    public void removeBannerAds(String name) {
        Log.d(TAG, "removeBannerAds name:" + name);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainerView.getLayoutParams();
        if (name.equals("top")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        mBannerContainerView.setLayoutParams(params);
        mBannerShowMap.put(name, false);

        // hide the container only when no other placement still shows a banner
        boolean hideContainer = true;
        // For example, with "top" and "bottom" both marked true, removing "top" finds "bottom"
        // true and leaves the container visible.
        for (Map.Entry<String, Boolean> entry : mBannerShowMap.entrySet()) {
            if (!entry.getKey().equals(name) && entry.getValue()) {
                hideContainer = false;
                break;
            }
        }
        if (hideContainer) {
            mBannerContainerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isShowBannerAds(String name) {
        Log.d(TAG, "isShowBannerAds name:" + name);
        if (mBannerShowMap.containsKey(name))
        {
            return mBannerShowMap.get(name);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds a JSON object with the country, network, ad unit, format, placement, creative and
     * revenue of a displayed ad and sends it to GameAnalytics with the SDK version; a null ad
     * sends nothing.
     */
    void trackAdImpression(MaxAd ad) {
        if (ad == null) {
            return;
        }
        JSONObject adInfo = new JSONObject();

        // If any put throws, the fields already added stay and the event is still sent with only
        // those.
        try {
            adInfo.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
            adInfo.put("network_name", ad.getNetworkName());
            adInfo.put("adunit_id", ad.getAdUnitId());
            adInfo.put("adunit_format", ad.getFormat().getLabel());
            adInfo.put("placement", ad.getPlacement());
            adInfo.put("creative_id", ad.getCreativeId());
            adInfo.put("revenue", ad.getRevenue());
        }
        catch (JSONException e)
        {

        }

        GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, adInfo);
    }
}
