package com.solvobex.ads.waterfall;

/**
 * Decides when the units of an AdsInterstitialViewManager are cached.
 */
public interface AdsCacheStrategy {
    void cache();
    void onCacheSucceeded(String unitName);
    void onCacheFailed(String unitName);
    void onAdDisplayed(String unitName);
    void onAdFailedToDisplay(String unitName);
}
