package com.solvobex.ads;

/**
 * Ad results that the channels report to OneAdManager.
 */
public interface OneAdListener {
    public void onInterstitialAdFinished(String channelName);
    public void onVideoAdBegin();
    public void onVideoAdEnd();
    public void onVideoAdFinished(String channelName, String rewardKey, boolean isSkipped);
}
