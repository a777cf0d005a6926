/*
 * Stand-in for what the MAX interstitial and rewarded ads share: there is no ad network here, so
 * every load succeeds and a shown ad is closed again at once.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    private final MaxAd mAd;
    private boolean mReady = false;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        mAd = new MaxAd(adUnitId, format);
    }

    abstract MaxAdListener listener();

    /** What the ad does between being displayed and hidden. */
    void play(MaxAd ad) {
    }

    public void loadAd() {
        mReady = true;
        listener().onAdLoaded(mAd);
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        listener().onAdDisplayed(mAd);
        play(mAd);
        listener().onAdHidden(mAd);
    }
}
