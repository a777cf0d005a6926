/*
 * Stand-in for the MAX rewarded ad (see FullscreenAd): a shown ad plays to its end and rewards
 * the user.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /**
     * The activity argument is ignored here.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (!sInstances.containsKey(adUnitId)) {
            sInstances.put(adUnitId, new MaxRewardedAd(adUnitId));
        }
        return sInstances.get(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    MaxAdListener listener() {
        return mListener;
    }

    @Override
    void play(MaxAd ad) {
        mListener.onRewardedVideoStarted(ad);
        mListener.onRewardedVideoCompleted(ad);
        // The reward is empty here, unlike MAX, whose reward carries a label and amount.
        mListener.onUserRewarded(ad, new MaxReward());
    }
}
