/*
 * Four string constants naming ad types, which AdsTest passes to OneAdManager.trySelectAdChannel
 * to pick a channel.
 */
package com.solvobex.ads;

/**
 * Ad types, compared with equals.
 */
public class OneAdType {
    public static final String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static final String AD_TYPE_REWARDED_VIDEO = "RewardedVideo";
    public static final String AD_TYPE_NATIVE_AD = "NativeAd";
    public static final String AD_TYPE_BANNER = "Banner";
}
