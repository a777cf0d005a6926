/*
 * Stand-in for the MAX interstitial ad (see FullscreenAd).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    private MaxAdListener mListener;

    /**
     * The activity argument is ignored in this stub.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    @Override
    MaxAdListener listener() {
        return mListener;
    }
}
