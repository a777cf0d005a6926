/*
 * Serves native ads from a priority list of Facebook units; all other ad types are logged or
 * answered with false and never shown. initNativeAdUnits stores the container and builds one
 * controller per non-empty unit id inside a shared AdsInterstitialViewManager, and loadAd asks
 * that manager to cache. showNativeAd picks the first ready controller, swaps its view into the
 * container at a position scaled from a 640-wide layout and keeps the controller. removeNativeAd
 * destroys that ad and empties the container.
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

import com.solvobex.ads.waterfall.AdsInterstitialViewManager;
import com.solvobex.ads.waterfall.BaseAdViewController;
import com.solvobex.ads.waterfall.FacebookNativeAdViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAdChannelFacebook extends OneAdChannel {
    private static String TAG = "OneAdChannelFacebook";

    /**
     * True from a successful showNativeAd until removeNativeAd; isShowNativeAd reports it.
     */
    private boolean mShowedNativeAd = false;

    // facebook
    private AdsInterstitialViewManager mFacebookNativeViewManager = new AdsInterstitialViewManager();
    private FacebookNativeAdViewController mAdViewController = null;

    /**
     * Set only by initNativeAdUnits, which must run before showNativeAd or removeNativeAd because
     * both use it without a null check.
     */
    private RelativeLayout mContainerView = null;

    @Override
    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
    }

    @Override
    public String getName() { return OneAdChannelNames.AD_CHANNEL_FACEBOOK; }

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
    public void showBannerAds(String name) {}

    @Override
    public void removeBannerAds(String name) {}

    @Override
    public boolean isShowBannerAds(String name) {
        return false;
    }

    @Override
    public void showNativeAd(String name, int x, int y) {
        Log.d(TAG, "showNativeAd name:" + name + ",x:" + x + ",y:" + y);

        // no ready controller
        BaseAdViewController controller = mFacebookNativeViewManager.getController();
        if(null == controller) {
            Log.d(TAG, "goddamnit, you walk on the wrong way. figure it out, please.");
            return;
        }

        // the ad view could not be created
        View adView = controller.showAd(name);
        if(adView == null) {
            Log.d(TAG, "native ads load error");
            return;
        }

        // for refresh: the ad shown before is destroyed and its view removed
        removeNativeAd(name);

        // Assigned after removeNativeAd, which nulls this field; if it were set earlier, the new
        // controller's ad would be destroyed along with the old one.
        mAdViewController = (FacebookNativeAdViewController) controller;
        // calculate the basic data.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize includes system bars; versions without it fall back to getSize, which
        // excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
        int actualWidth = screenSize.x;
        int actualHeight = screenSize.y;
        int centerX = actualWidth / 2;
        int centerY = actualHeight / 2;
        // Both axes use this width-based factor, so x and y are in units of a 640-wide layout.
        float widthDensity = actualWidth / 640.f;

        // set the position of the native ads
        int adsDensityX = (int) (x * widthDensity);
        int adsDensityY = (int) (y * widthDensity);
        // On a 720x1280 screen with x=-64, y=0 the factor is 1.125 and the offsets are -72 and 0,
        // so the container's center goes to (432, 640), right of the screen center. Half the
        // container's current laid-out size is subtracted so it is centred on that point.
        int containerX = centerX - adsDensityX;
        containerX -= mContainerView.getWidth() / 2;
        int containerY = centerY - adsDensityY;
        containerY -= mContainerView.getHeight() / 2;
        mContainerView.setY(containerY);
        mContainerView.setX(containerX);
        mContainerView.addView(adView);

        mShowedNativeAd = true;
    }

    @Override
    public void removeNativeAd(String name) {
        Log.d(TAG, "removeNativeAd name:" + name);

        if(mAdViewController!= null){
            mAdViewController.destroyAd(name);
            mAdViewController = null;
        }
        // Clears the container even when no controller was stored.
        mContainerView.removeAllViews();
        mShowedNativeAd = false;
    }

    @Override
    public boolean isNativeAdReady(String name) {
        // True when any unit reports ready, the same check showNativeAd uses.
        return mFacebookNativeViewManager.getController() != null;
    }

    @Override
    public boolean isShowNativeAd(String name) {
        return mShowedNativeAd;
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
            // The loop runs backwards so the first entry ends with the highest priority and is
            // tried first; empty ids are skipped and do not use up a priority.
            for(int i = unitArray.length() - 1; i >= 0; --i) {
                String unitId = unitArray.getString(i);
                if( !TextUtils.isEmpty(unitId) ) {
                    // Configs are matched to units by index.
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

        FacebookNativeAdViewController controller = new FacebookNativeAdViewController(context,
                adUnitId, delayToNextCache, tryCacheTimes, mFacebookNativeViewManager);

        mFacebookNativeViewManager.insertItem(controller, priority);
    }

    public void loadAd() {
        // Caching goes through the manager's strategy and needs the units inserted first.
        mFacebookNativeViewManager.cache();
    }
}
