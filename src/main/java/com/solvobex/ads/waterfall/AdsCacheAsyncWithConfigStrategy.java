package com.solvobex.ads.waterfall;

import android.util.Log;

import com.solvobex.onesdk.OneSDK;

/**
 * Caches every unit at once. A unit that fails is tried again after its own delayToNextCache
 * seconds until it has been tried tryCacheTimes times; then the manager is told, and it starts a
 * new round once every unit is spent. A unit that was displayed, or failed to display, is cached
 * again.
 */
public class AdsCacheAsyncWithConfigStrategy implements AdsCacheStrategy {
    private static final String TAG = "adChannelAds";

    private final AdsInterstitialViewManager m_manager;

    private final AdsInterstitialViewManager.DataItemVisitor m_cacheVisitor = new AdsInterstitialViewManager.DataItemVisitor() {
        @Override
        public void visitDataItem(AdsInterstitialViewItem dataItem) {
            dataItem.getController().cacheInterstitial();
        }
    };

    public AdsCacheAsyncWithConfigStrategy(AdsInterstitialViewManager manager) {
        m_manager = manager;
    }

    @Override
    public void cache() {
        m_manager.visitInitialData(m_cacheVisitor);
    }

    @Override
    public void onCacheSucceeded(String unitName) {
        m_manager.visitDataItem(unitName, new AdsInterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(AdsInterstitialViewItem dataItem) {
                dataItem.getController().resetCurrentTryCacheTimes();
            }
        });
    }

    @Override
    public void onCacheFailed(String unitName) {
        m_manager.visitDataItem(unitName, new AdsInterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(AdsInterstitialViewItem dataItem) {
                final BaseAdViewController controller = dataItem.getController();
                controller.increaseCurrentTryCacheTimes();
                if (controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes()) {
                    Log.d(TAG, "[" + unitName + "] caches again in " + controller.getDelayToNextCache() + " s");
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.cacheInterstitial();
                        }
                    }, controller.getDelayToNextCache() * 1000L);
                } else {
                    controller.onTryCacheEnd();
                }
            }
        });
    }

    @Override
    public void onAdDisplayed(String unitName) {
        m_manager.visitDataItem(unitName, m_cacheVisitor);
    }

    @Override
    public void onAdFailedToDisplay(String unitName) {
        m_manager.visitDataItem(unitName, m_cacheVisitor);
    }
}
