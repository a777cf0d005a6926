/*
 * Tracks one ad unit through a four-state cycle (initial, loading, ready, showing) and reports
 * each load start, result and display to an AdsInterstitialViewManager. Subclasses supply the
 * network calls: initAd runs once from the constructor, requestAd starts a load, and the network's
 * callbacks must call onLoadAdSuccess or onLoadAdFail. After display, onLoadAdClosed or
 * doAfterAdDisplayed returns the unit to initial so it can load again. The manager holds a
 * pending-show request and flag; if one is set when a load completes, the ad is shown at once with
 * the manager's flag. The retry limits and counter are kept for callers; this class never reads
 * them itself.
 */
package com.solvobex.ads.waterfall;

import android.content.Context;
import android.util.Log;
import android.view.View;

public abstract class BaseAdViewController {
	private static String TAG = "adChannelAds";
	public Context mContext;	
    private enum AD_STATE {
        AD_STATE_INITIAL,
        AD_STATE_LOADING,
        AD_STATE_READY,
        AD_STATE_SHOWING};
    /**
     * Starts in INITIAL, the only state from which cacheInterstitial issues a request.
     */
    private AD_STATE m_adState = AD_STATE.AD_STATE_INITIAL;
    private String m_flag = null;
    private long m_startCacheTimestamp = 0;
    private int m_currentTryCacheTimes = 0;
 
	private String m_adsUnitId = null;
    private AdsInterstitialViewManager m_adsInterstitialViewManager = null;

    private final int m_delayToNextCache;
    private final int m_tryCacheTimes;
    
    public BaseAdViewController(Context context, final String adsUnitId, final int delayToNextCache, final int tryCacheTimes, final AdsInterstitialViewManager adsInterstitialViewManager) {
        this.m_adsUnitId = adsUnitId;
        this.m_delayToNextCache = delayToNextCache;
        this.m_tryCacheTimes = tryCacheTimes;
        this.m_adsInterstitialViewManager = adsInterstitialViewManager;
        mContext = context;
        // initAd runs inside this constructor, before subclass field initializers run, so a
        // subclass field that initAd sets must have no initializer.
        initAd();
    }
  
    public abstract String getName();  
    public abstract void initAd();
    public abstract boolean isAdReady();
    public abstract void requestAd();
    public abstract View showAdInner(String flag);

    public boolean isInStateInitial() {
        return (m_adState == AD_STATE.AD_STATE_INITIAL);
    }
    
    public boolean isInStateLoading() {
    	return (m_adState == AD_STATE.AD_STATE_LOADING);
    }
        
    /**
     * Both checks must pass: a loaded ad whose state is SHOWING or LOADING still counts as not
     * ready.
     */
    public boolean isReady() {
        boolean ret = (isAdReady() && (m_adState == AD_STATE.AD_STATE_READY));
        Log.d(TAG, "ads unit [" + m_adsUnitId + "] is " + (ret ? "" : "not ") + "ready.");
        return ret;
    }

    /**
     * Calls in LOADING, READY or SHOWING are ignored, so repeated calls never issue a duplicate
     * request. The timestamp is set before requestAd so onLoadAdSuccess can measure the load time.
     */
    public void cacheInterstitial() {
        Log.d(TAG, "[" + m_adsUnitId + "] cacheInterstitial in the state " + getStateDescription());
        if (m_adState == AD_STATE.AD_STATE_INITIAL) {
            m_adState = AD_STATE.AD_STATE_LOADING;
            m_startCacheTimestamp = System.currentTimeMillis();
            requestAd();
            // Reported after requestAd returns, so a failure that requestAd reports synchronously
            // through onLoadAdFail reaches the manager before this call.
            m_adsInterstitialViewManager.onCacheStarted(m_adsUnitId);
        }
    }
    
    /**
     * Moves to SHOWING without checking readiness; the stored flag is handed back to the manager
     * by doAfterAdDisplayed.
     */
    public View showAd(String flag) {
    	Log.d(TAG, "[" + m_adsUnitId + "] showAd with Flag (" + flag + ")" + " in the state " + getStateDescription());
        m_adState = AD_STATE.AD_STATE_SHOWING;
        m_flag = flag;
        return showAdInner(flag);
    }

    /**
     * A success that arrives outside LOADING, for example after onLoadAdFail has already reset the
     * state, is ignored.
     */
    public void onLoadAdSuccess() {
        Log.d(TAG, "[" + m_adsUnitId + "] the callback indicating that the interstitial has been cached is called in the state " + getStateDescription());
        if (m_adState == AD_STATE.AD_STATE_LOADING) {
            m_adState = AD_STATE.AD_STATE_READY;
            // Elapsed load time in milliseconds, narrowed to int: a start of 1000 and a current
            // time of 3500 give 2500.
            int delta = (int)(System.currentTimeMillis() - m_startCacheTimestamp);
            m_startCacheTimestamp = 0;
            m_adsInterstitialViewManager.onCacheSucceeded(m_adsUnitId, delta);
            // an ad is requested to show and a flag is set
            if (m_adsInterstitialViewManager.getHasAdShownWhenReady()) {
                m_adsInterstitialViewManager.unsetHasAdShownWhenReady();
                // The manager's flag replaces any earlier one and is then cleared there, so the
                // next load does not reuse it.
                m_flag = m_adsInterstitialViewManager.getFlag();
                m_adsInterstitialViewManager.unsetFlag();
                Log.d(TAG, "[" + m_adsUnitId + "] Ad is shown when it's ready.");
                
                m_adState = AD_STATE.AD_STATE_SHOWING;
                // The returned view is discarded here; only the state change and the subclass's
                // own display take effect.
                showAdInner(m_flag);
            }
        }
    }
    
    /**
     * Resets to INITIAL from any state, including SHOWING, so a later cacheInterstitial can retry.
     */
    public void onLoadAdFail(final String error) {
        Log.d(TAG, "[" + m_adsUnitId + "] the callback indicating that the interstitial has failed to cache is called with the error " + error + " in the state " + getStateDescription());
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_startCacheTimestamp = 0;
        m_adsInterstitialViewManager.onCacheFailed(m_adsUnitId, error);
    }
    
    public void onLoadAdClosed() {
        doAfterAdDisplayed();
    }

    /**
     * Going back to INITIAL re-enables cacheInterstitial; the flag from the last show goes to the
     * manager.
     */
    public void doAfterAdDisplayed() {
       	Log.d(TAG, "doAfterAdDisplayed start");
       	Log.d(TAG, "doAfterAdDisplayed entered");
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_adsInterstitialViewManager.onAdDisplayed(m_adsUnitId, m_flag);
    }
    
    public String getAdUnitId() {
        return m_adsUnitId;
    }
    
    public String getStateDescription() {
        // Indexed by ordinal, so this array must keep the enum's declaration order.
        String[] stateDescription = new String[] {"AD_STATE_INITIAL", "AD_STATE_LOADING", "AD_STATE_READY", "AD_STATE_SHOWING"};
        return stateDescription[m_adState.ordinal()];
    }
    
    public int getDelayToNextCache() {
        return m_delayToNextCache;
    }
    
    public int getTryCacheTimes() {
        return m_tryCacheTimes;
    }
    
    public int getCurrentTryCacheTimes() {
        return m_currentTryCacheTimes;
    }
    
    /**
     * The counter changes only through this method and resetCurrentTryCacheTimes.
     */
    public void increaseCurrentTryCacheTimes() {
        ++m_currentTryCacheTimes;
    }
    
    public void resetCurrentTryCacheTimes() {
        m_currentTryCacheTimes = 0;
    }
    
    public void onTryCacheEnd() {
        m_adsInterstitialViewManager.onTryCacheEnd();
    }
}
