/*
 * Stand-in for a loaded Google Mobile Ads native ad: a plain ad naming its unit.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String mAdUnitId;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public UnifiedNativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Sponsored";
    }

    public String getBody() {
        return "Ad unit " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
