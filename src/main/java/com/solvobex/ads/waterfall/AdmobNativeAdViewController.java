/*
 * Wraps one AdMob native ad unit for the waterfall. initAd builds an AdLoader that delivers the ad
 * object to onUnifiedNativeAdLoaded and reports load success, failure and close through the base
 * class hooks. requestAd starts a load, showAdInner inflates and fills a view from the held ad,
 * and destroyAd releases it and reports the display as finished.
 */
package com.solvobex.ads.waterfall;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.solvobex.ads.AdmobNativeAds;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.thirdparty.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeAdViewController extends BaseAdViewController implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private static String TAG = "AdmobNativeAdViewController";

    // No initializer: initAd runs inside the base constructor, before field initializers, and
    // one here would wipe the loader that initAd built.
    private AdLoader 			mNativeAdLoader;
    /**
     * Last ad delivered by the loader; null before the first load and after destroyAd, and
     * showAdInner returns null in that case.
     */
    private UnifiedNativeAd 	mUnifiedNativeAd = null;

    /**
     * Indexed by the error code passed to onAdFailedToLoad; other codes are reported by number.
     */
    String[] errorDesc = {
            "ERROR_CODE_INTERNAL_ERROR",     	// 0
            "ERROR_CODE_INVALID_REQUEST",		// 1
            "ERROR_CODE_NETWORK_ERROR",	        // 2
            "ERROR_CODE_NO_FILL"                // 3
    };

    public AdmobNativeAdViewController(Context context, String unitId, int delayToNextCache, int tryCacheTimes, AdsInterstitialViewManager mgr) {
        super(context, unitId, delayToNextCache, tryCacheTimes, mgr);
    }

    @Override
    public void initAd() {
        // Video in these native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // This object is the unified native listener, so the ad itself arrives in
        // onUnifiedNativeAdLoaded, while the AdListener below reports the load outcome to the base
        // class.
        mNativeAdLoader = new AdLoader.Builder(mContext, getAdUnitId())
                .forUnifiedNativeAd(this)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Known codes map through errorDesc, so 3 gives "ERROR_CODE_NO_FILL"; any
                        // other code, such as 7, gives "ERROR_CODE_7", so onLoadAdFail always
                        // receives text.
                        onLoadAdFail(errorCode >= 0 && errorCode < errorDesc.length ? errorDesc[errorCode] : "ERROR_CODE_" + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG , "[" + getAdUnitId() + "] the callback indicating that the native ads has been closed");
                        // Closing is handled the same way as destroyAd ends a display.
                        doAfterAdDisplayed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d(TAG , "[" + getAdUnitId() + "] the callback indicating that the native ads has been clicked");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d(TAG , "[" + getAdUnitId() + "] the callback indicating that the native ads has been opened");
                    }

                    @Override
                    public void onAdLoaded() {
                        onLoadAdSuccess();
                    }

                    @Override public void onAdClicked() {

                    }

                    @Override public void onAdImpression() {

                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
    }

    @Override
    public boolean isAdReady() {
        // Ready means the loader exists and no request is in flight; whether an ad object is held
        // is not checked here.
        return mNativeAdLoader != null && !mNativeAdLoader.isLoading();
    }

    @Override
    public void requestAd() {
        // An exception is printed and reported as a failed load.
        AdRequest.Builder requestBuilder = null;
        try {
            requestBuilder = new AdRequest.Builder();
            mNativeAdLoader.loadAd(requestBuilder.build());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            onLoadAdFail(ex.toString());
        }
    }

    @Override
    public View showAdInner(String name) {
        if(mUnifiedNativeAd == null) {
            Log.d(TAG, "showNativeAd fail name:" + name);
            return null;
        }
        else {
            Log.d(TAG, "showNativeAd success name:" + name);
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // layout update.
            UnifiedNativeAdView adView = (UnifiedNativeAdView)inflater.inflate(R.layout.admob_native_ads, null);

            // populate the view
            AdmobNativeAds.render(mUnifiedNativeAd, adView);

            return adView;
        }

    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        Log.d(TAG , "[" + getAdUnitId() + "] the callback indicating that the native ads has been loaded");

        // Replaces any ad held before; showAdInner renders from whichever ad arrived last.
        mUnifiedNativeAd = unifiedNativeAd;
    }

    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_ADMOB;
    }

    public void destroyAd(String name) {
        // Does nothing when no ad is held, so a second call does not report doAfterAdDisplayed
        // again.
        if(mUnifiedNativeAd != null) {
            Log.d(TAG , "[" + getAdUnitId() + "] destroyNativeAd");

            mUnifiedNativeAd.destroy();
            mUnifiedNativeAd = null;

            this.doAfterAdDisplayed();
        }
    }
}
