/*
 * Stand-in for Google Mobile Ads' native ad loader. There is no ad server here: a load succeeds
 * later on the main thread with a plain ad for the unit, unless a test has set an error code.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String mAdUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mAdLoadedListener;
    private final AdListener mAdListener;
    private boolean mLoading = false;
    private static int sErrorCode = -1;

    /** Loads that follow fail with this error code; -1 lets them succeed again. */
    public static void setErrorCode(int errorCode) {
        sErrorCode = errorCode;
    }

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAdLoadedListener = builder.mAdLoadedListener;
        mAdListener = builder.mAdListener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (sErrorCode >= 0) {
                    mAdListener.onAdFailedToLoad(sErrorCode);
                    return;
                }
                mAdLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(mAdUnitId));
                mAdListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mAdLoadedListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
