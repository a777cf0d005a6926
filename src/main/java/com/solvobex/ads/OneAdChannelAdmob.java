/*
 * Serves native ads from a priority list of AdMob units and does nothing else: the interstitial,
 * reward video, banner and cross-promotion methods only log or return false. initNativeAdUnits
 * turns the unit ids and per-unit settings into controllers held by one
 * AdsInterstitialViewManager, and loadAd starts caching through it. showNativeAd takes the first
 * ready controller, places its view in the shared RelativeLayout and keeps that controller so
 * removeNativeAd can destroy the ad later. Both methods use the container without a null check, so
 * initAd or initNativeAdUnits must run first.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvobex.ads.waterfall.AdmobNativeAdViewController;
import com.solvobex.ads.waterfall.AdsInterstitialViewManager;
import com.solvobex.ads.waterfall.BaseAdViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAdChannelAdmob extends OneAdChannel {
    private static String TAG = "OneAdChannelAdmob";

    /**
     * Holds every AdMob native controller in priority order; only AdmobNativeAdViewController
     * instances are inserted, which the cast in showNativeAd relies on.
     */
    private AdsInterstitialViewManager 	mAdmobNativeViewManager  = new AdsInterstitialViewManager();

    private RelativeLayout	 mContainerView = null;
    private boolean 		 mShowedNativeAds = false;
    /**
     * Controller whose ad is in the container now; null when nothing is shown, so removeNativeAd
     * destroys only an ad this channel displayed.
     */
    private AdmobNativeAdViewController mAdViewController = null;

    @Override
    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
    }

    @Override
    public String getName() { return OneAdChannelNames.AD_CHANNEL_ADMOB; }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onNewIntent(Intent intent) {}

    public void initAd(RelativeLayout rlAd) {
        this.mContainerView = rlAd;
    }

    @Override
    public boolean isAdReady(String name) {
        Log.d(TAG, "isAdReady placement:" + name);
        return false;
    }

    @Override
    public void showInterstitial(String name) {
        Log.d(TAG, "showInterstitial placement:" + name);
    }

    @Override
    public boolean isRewardVideoReady() {
        return false;
    }

    @Override
    public void showRewardVideoAd(String placement) {
        Log.d(TAG, "showUpRewardVideo name:" + placement);
    }

    @Override
    public boolean isBannerAdReady(String name) {
        return false;
    }

    @Override
    public void showBannerAds(String name) {

    }

    @Override
    public void removeBannerAds(String name) {

    }

    @Override
    public boolean isShowBannerAds(String name) {
        return false;
    }

    @Override
    public void showNativeAd(String name, int x, int y) {
        Log.d(TAG, "showNativeAd name:" + name);

        BaseAdViewController controller = mAdmobNativeViewManager.getController();
        if(null == controller) {
            Log.d(TAG, "goddamnit, you walk on the wrong way. figure it out, please.");
            return;
        }

        // The new view is fetched before the old ad is removed, so when no ad can be built the
        // early returns leave the current ad on screen.
        View adView = controller.showAd(name);
        if(null == adView) {
            Log.d(TAG, "native ads load error");
            return;
        }

        // for refresh
        removeNativeAd(name);

        // calculate the basic data.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize gives the full display including system bars; older versions only offer
        // getSize, which leaves those out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
        int actualWidth = screenSize.x;
        int actualHeight = screenSize.y;
        int centerX = actualWidth / 2;
        int centerY = actualHeight / 2;
        // x and y are given in a layout 640 units wide and scaled by screen width; y uses the same
        // factor so the offset keeps its proportions.
        float widthDensity = actualWidth / 640.f;

        // set the position of the native ads
        int adsDensityX = (int) (x * widthDensity);
        int adsDensityY = (int) (y * widthDensity);
        // On a 1080x1920 screen with x=100, y=200 the factor is 1.6875 and the offsets are 168 and
        // 337, so the container's center goes to (372, 623): positive x moves left, positive y
        // moves up. Half the container's current laid-out size is subtracted so its center, not
        // its corner, lands there.
        int containerX = centerX - adsDensityX;
        containerX -= mContainerView.getWidth() / 2;
        int containerY = centerY - adsDensityY;
        containerY -= mContainerView.getHeight() / 2;
        mContainerView.setY(containerY);
        mContainerView.setX(containerX);
        mContainerView.addView(adView);

        mShowedNativeAds = true;
        // Stored after removeNativeAd, because that call clears this field.
        mAdViewController = (AdmobNativeAdViewController) controller;
    }

    @Override
    public void removeNativeAd(String name) {
        Log.d(TAG, "removeNativeAd name:" + name);
        if(mAdViewController != null) {
            mAdViewController.destroyAd(name);
            mAdViewController = null;
        }

        // Runs even when no controller was stored, so leftover views are cleared too.
        mContainerView.removeAllViews();
        mShowedNativeAds = false;
    }

    @Override
    public boolean isNativeAdReady(String name) {
        // Uses the same test as showNativeAd: true when at least one unit reports ready.
        return mAdmobNativeViewManager.getController() != null;
    }

    @Override
    public boolean isShowNativeAd(String name) {
        return mShowedNativeAds;
    }

    @Override
    public void showCrossPromotionAds() {

    }

    // native ads
    public void initNativeAdUnits(String adUnitIds, String configs, Context context, RelativeLayout adsContainer) {
        mContainerView = adsContainer;

        try {
            JSONArray unitArray = new JSONArray(adUnitIds);
            JSONArray configArray = new JSONArray(configs);
            int priority = 0;
            // Walking from the last entry gives the first entry the highest priority: for
            // ["a","","c"], c gets 0, the empty id is skipped and a gets 1, so the manager tries a
            // before c. Each config is read at its unit's index.
            for(int i = unitArray.length() - 1; i >= 0; --i) {
                String unitId = unitArray.getString(i);
                if( !TextUtils.isEmpty(unitId) ) {
                    JSONObject config = configArray.getJSONObject(i);
                    int delayToNextCache =  config.getInt("delayToNextCache");
                    int tryCacheTimes =  config.getInt("tryCacheTimes");

                    // insert
                    insertNativeAdController(context, unitId, delayToNextCache, tryCacheTimes, priority);
                    priority++;
                }
            }
        }
        catch(JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void insertNativeAdController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
        Log.d(TAG, "admob interstitial unit [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "]"
                + ", " + "tryCacheTimes ["+ tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        AdmobNativeAdViewController controller = new AdmobNativeAdViewController(context, adUnitId, delayToNextCache, tryCacheTimes, mAdmobNativeViewManager);

        mAdmobNativeViewManager.insertItem(controller, priority);
    }

    public void loadAd() {
        // Starts caching through the manager's strategy; call it after the units are inserted so
        // there are controllers to cache.
        mAdmobNativeViewManager.cache();
    }
}
