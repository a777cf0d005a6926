/*
 * Keeps the ad controllers of one channel sorted by priority and answers which one to show:
 * getController returns the first ready item. Cache requests and per-unit results go to one cache
 * strategy built with this manager. The visit methods let callers walk the items by state, unit
 * id, index, or to the next item around the ring. onTryCacheEnd schedules a new round once every
 * controller has used up its tries. The two flags are plain values for callers to set and read.
 */
package com.solvobex.ads.waterfall;

import android.util.Log;

import com.solvobex.onesdk.OneSDK;

import java.util.ArrayList;

public class AdsInterstitialViewManager  {
    private static final String TAG = "adChannelAds";

    /**
     * Sorted highest priority first; index 0 is the first one getController checks.
     */
    private ArrayList<AdsInterstitialViewItem> m_data;

    private boolean 		m_hasAdShownWhenReady;
    private String			m_flag;
    private AdsCacheStrategy  	 m_strategy;
    /**
     * The same object as m_strategy; it receives this manager so it can call back into the visit
     * methods.
     */
    private AdsCacheAsyncWithConfigStrategy 	m_asyncWithConfigStrategy;

    public AdsInterstitialViewManager() {
        m_data = new ArrayList<>();
        m_hasAdShownWhenReady = false;
        m_flag = null;

        m_asyncWithConfigStrategy = new AdsCacheAsyncWithConfigStrategy(this);
        m_strategy = m_asyncWithConfigStrategy;
    }

    public void insertItem(BaseAdViewController controller, int priority) {
        AdsInterstitialViewItem item = new AdsInterstitialViewItem(controller, priority);

        int index = 0;
        // With priorities [3,1], inserting 2 stops at index 1 and gives [3,2,1]; a second 1 goes
        // after the existing 1 because equal priority does not stop the scan.
        while(index < m_data.size()) { 			// matching the first item which priority is less this item
            if(m_data.get(index).getPriority() < item.getPriority()) {
                break;
            }
            ++index;
        }

        m_data.add(index, item);
    }

    public BaseAdViewController getController()  {
        BaseAdViewController result = null;

        // Walks in priority order and returns at the first ready controller, so lower-priority
        // units are used only when higher ones are not ready.
        for(int i = 0; i < m_data.size(); ++i) {
            AdsInterstitialViewItem item = m_data.get(i);

            result = item.getController();
            if( result.isReady()) {
                Log.d(TAG, "ads interstitial unit [" + result.getAdUnitId() + "] with priority ("
                        + m_data.get(i).getPriority() + ") is chosen.");
                return result;
            }
        }

        // Also the result for an empty list.
        return null;
    }

    public void setHasAdShownWhenReady() {
        m_hasAdShownWhenReady = true;
    }

    public void unsetHasAdShownWhenReady() {
        m_hasAdShownWhenReady = false;
    }

    public boolean getHasAdShownWhenReady() {
        return m_hasAdShownWhenReady;
    }

    public int[] getUnitIdsLoaded() {
        // One entry per item in priority order, 1 when ready, e.g. [1,0,0] when only the top unit
        // is ready.
        int[] result = new int[m_data.size()];
        for(int i = 0; i < m_data.size(); ++i) {
            result[i] = (m_data.get(i).getController().isReady()) ? 1 : 0;
        }

        return result;
    }

    public void setFlag(String flag) {
        m_flag = flag;
    }

    public void unsetFlag() {
        m_flag = null;
    }

    public String getFlag() {
        return m_flag;
    }

    public void cache() {
        m_strategy.cache();
    }

    public void onCacheStarted(String unitName) { }

    /**
     * The message is dropped; only the unit name reaches the strategy.
     */
    public void onAdFailedToDisplay(String unitName, String msg) {
        m_strategy.onAdFailedToDisplay(unitName);
    }

    public void onAdDisplayed(String unitName, String msg) {
        m_strategy.onAdDisplayed(unitName);
    }

    /**
     * tryCacheTimes is not passed on; the strategy sees only the unit name.
     */
    public void onCacheSucceeded(String unitName, int tryCacheTimes) {
        m_strategy.onCacheSucceeded(unitName);
    }

    public void onCacheFailed(String unitName, String msg) {
        m_strategy.onCacheFailed(unitName);
    }

    public interface DataItemVisitor {
        void visitDataItem(AdsInterstitialViewItem dataItem);
    }

    public interface DataItemAsserter {
        boolean assertDataItem(AdsInterstitialViewItem dataItem);
    }

    public void visitData(DataItemVisitor visitor) {
        if(null == visitor)
            return;

        for(AdsInterstitialViewItem dataItem : m_data) {
            visitor.visitDataItem(dataItem);
        }
    }

    public void visitData(DataItemAsserter asserter, DataItemVisitor visitor) {
        if(null == asserter || null == visitor)
            return;

        for(AdsInterstitialViewItem dataItem : m_data) {
            if( asserter.assertDataItem(dataItem) )
                visitor.visitDataItem(dataItem);
        }
    }

    public void visitInitialData(DataItemVisitor visitor) {
        if(null == visitor)
            return;

        visitData(new DataItemAsserter() {
            @Override
            public boolean assertDataItem(AdsInterstitialViewItem dataItem) {
                return dataItem.getController().isInStateInitial();
            }
        }, visitor);
    }

    public void visitInitialOrLoadingData(DataItemVisitor visitor) {
        if(null == visitor)
            return;

        visitData(new DataItemAsserter() {
            @Override
            public boolean assertDataItem(AdsInterstitialViewItem dataItem) {
                BaseAdViewController controller = dataItem.getController();
                return controller.isInStateInitial() || controller.isInStateLoading();
            }
        }, visitor);
    }

    public void visitDataItem(String unitId, DataItemVisitor visitor) {
        if(null == visitor)
            return;

        for(AdsInterstitialViewItem dataItem : m_data) {
            // Only the first item with a matching id is visited; a null unitId throws
            // NullPointerException.
            if( unitId.equals(dataItem.getController().getAdUnitId()) ) {
                visitor.visitDataItem(dataItem);
                break;
            }
        }
    }

    public void visitDataItem(int unitIndex, DataItemVisitor visitor) {
        if(null == visitor)
            return;

        if(unitIndex < 0 || unitIndex >= m_data.size()) {
            Log.d(TAG, "the index is incorrect, check it out.");
            return;
        }

        visitor.visitDataItem( m_data.get(unitIndex) );
    }

    public void visitNextDataItem(String unitId, DataItemVisitor visitor) {
        if(null == visitor)
            return;

        for(int i = 0; i < m_data.size(); ++i) {
            if( unitId.equals(m_data.get(i).getController().getAdUnitId()) ) {
                int nextIndex = i + 1;
                // Wraps from the last item to the first, so in a one-item list the item visits
                // itself.
                if(nextIndex == m_data.size())
                    nextIndex = 0;

                visitor.visitDataItem( m_data.get(nextIndex) );
                break;
            }
        }
    }

    /**
     * Moves forward with wrap-around from unitName, skipping items not in the initial state, and
     * visits the first initial one it reaches, or nothing when a whole round finds none.
     */
    public void visitNextInitialDataItem(String unitName, DataItemVisitor visitor) {
        if(null == visitor)
            return;

        for(int i = 0; i < m_data.size(); ++i) {
            if( unitName.equals(m_data.get(i).getController().getAdUnitId()) ) {
                // With items [A,B,C] starting at A, B loading and C initial, the loop stops at C.
                // If no other item is initial, it ends back at A, which is visited when A itself
                // is initial.
                int nextIndex = i;
                AdsInterstitialViewItem dataItem;
                do {
                    nextIndex = (nextIndex + 1) % m_data.size();
                    dataItem = m_data.get(nextIndex);
                } while( !dataItem.getController().isInStateInitial() && nextIndex != i );

                if( dataItem.getController().isInStateInitial() )
                    visitor.visitDataItem( dataItem );

                break;
            }
        }
    }

    public void onTryCacheEnd() {
        if( isAllDataItemReachMaxTryTime() ) {
            Log.d(TAG, "try to start a new round cache");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    tryCacheAllUnit();
                }
            };
            // The new round starts 30 seconds later through OneSDK.
            OneSDK.AsyncRunOnUiThreadDelayed(runnable, 30 * 1000L);
        }
    }

    private void tryCacheAllUnit() {
        for( int i = 0; i < m_data.size(); ++i ) {
            // Calls doAfterAdDisplayed on every controller, the same hook a finished display
            // triggers.
            m_data.get(i).getController().doAfterAdDisplayed();
        }
    }

    private boolean isAllDataItemReachMaxTryTime() {
        for(int i = 0; i < m_data.size(); ++i) {
            BaseAdViewController controller = m_data.get(i).getController();
            // A controller allowed 3 tries counts as done once its current count reaches 3; an
            // empty list counts as all done.
            if( controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes() )
                return false;
        }
        return true;
    }
}
