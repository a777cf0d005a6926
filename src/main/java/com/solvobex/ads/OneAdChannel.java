/*
 * Base class for one ad network as OneAdManager drives it. For a placement or name, subclasses
 * answer whether an interstitial, rewarded video, banner or native ad is ready, and show or remove
 * it. Lifecycle events arrive through IOneLifeCycle. init must run before a subclass reports
 * anything, since results go to mAdListener.
 */
package com.solvobex.ads;

import android.app.Activity;

import com.solvobex.onesdk.IOneLifeCycle;

/**
 * One ad network as OneAdManager sees it. init keeps the activity and the listener that the
 * channel reports its results to.
 */
public abstract class OneAdChannel implements IOneLifeCycle {
    protected Activity mActivity;
    protected OneAdListener mAdListener;

    public void init(Activity activity, OneAdListener listener) {
        mActivity = activity;
        mAdListener = listener;
    }

    public abstract String getName();

    public abstract boolean isAdReady(String placementName);
    public abstract void showInterstitial(String placementName);

    /**
     * Unlike the interstitial check, rewarded video readiness takes no placement.
     */
    public abstract boolean isRewardVideoReady();
    public abstract void showRewardVideoAd(String placement);

    public abstract boolean isBannerAdReady(String name);
    public abstract void showBannerAds(String name);
    public abstract void removeBannerAds(String name);
    public abstract boolean isShowBannerAds(String name);

    public abstract boolean isNativeAdReady(String name);
    public abstract void showNativeAd(String name, int x, int y);
    public abstract void removeNativeAd(String name);
    public abstract boolean isShowNativeAd(String name);

    public abstract void showCrossPromotionAds();
}
