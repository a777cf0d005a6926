/*
 * Connects a Facebook Audience Network native ad to the base state machine. requestAd builds and
 * loads a NativeAd with this object as its listener, and the SDK's onAdLoaded and onError
 * callbacks become onLoadAdSuccess and onLoadAdFail. Showing renders the loaded ad in the SDK's
 * 300-height native template, and destroyAd ends the display cycle through doAfterAdDisplayed.
 */
package com.solvobex.ads.waterfall;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.solvobex.ads.OneAdChannelNames;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class FacebookNativeAdViewController extends BaseAdViewController implements NativeAdListener{
    private static String TAG = "FacebookNativeAdViewController";

    private NativeAd mNativeAd = null;
    public FacebookNativeAdViewController(Context context, final String adUnitId,
            final int delayToNextCache, final int tryCacheTimes,
            final AdsInterstitialViewManager adsInterstitialViewManager) {
        super(context, adUnitId, delayToNextCache, tryCacheTimes,
                adsInterstitialViewManager);
    }

    /**
     * Nothing to prepare: a NativeAd is only created when requestAd runs.
     */
    @Override
    public void initAd() {
    }

    @Override
    public boolean isAdReady() {
    	// False before the first request, while mNativeAd is still null, and also once the SDK
    	// reports the ad as invalidated.
    	boolean ret = false;
    	if (mNativeAd!= null && mNativeAd.isAdLoaded() && 
    			!mNativeAd.isAdInvalidated()) {
    		ret = true;
    	}
        return ret;
    }

    @Override
    public void requestAd() {
        try {
        	// Each request builds a new NativeAd, replacing the previous one; an exception is
        	// printed and reported as a failed load.
        	mNativeAd = new NativeAd(mContext, getAdUnitId());
        	mNativeAd.setAdListener(this);
        	mNativeAd.loadAd();
        } catch (Exception e) {
        	e.printStackTrace();
        	onLoadAdFail(e.toString());
        }
    }

    @Override
    public View showAdInner(String flag) {
    	// Renders whatever mNativeAd holds without checking readiness, so callers rely on isReady
    	// beforehand.
    	return NativeAdView.render(mContext, mNativeAd, NativeAdView.Type.HEIGHT_300);
    }

    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_FACEBOOK;
    }

    /**
     * Returns the base state to INITIAL and reports the display to the manager; the NativeAd
     * object is left in place until the next request replaces it.
     */
    public void destroyAd(final String from) {
        Log.d(TAG, "[" + getAdUnitId() + "] destroyNativeAd");
        doAfterAdDisplayed();
    }

	@Override
	public void onError(Ad ad, AdError error) {
        Log.d(TAG, "onError" + error.getErrorMessage());
		// The SDK's error message becomes the error string passed to the manager's onCacheFailed.
		onLoadAdFail(error.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
        Log.d(TAG, "[" + getAdUnitId() + "] onAdLoaded");
		onLoadAdSuccess();
	}

	@Override
	public void onAdClicked(Ad ad) {
        // Clicks, impressions and media downloads are only logged and change no state.
        Log.d(TAG, "onAdClicked");
		
	}

	@Override
	public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
	}

	@Override
	public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "onMediaDownloaded");
		
	}
}
