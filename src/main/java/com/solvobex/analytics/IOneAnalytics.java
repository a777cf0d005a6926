/*
 * Contract of one analytics service. initAppInfo gives it the activity and its app credentials.
 * The track and mission methods report player actions and progress, and the currency and item
 * methods report what was earned, spent or consumed. Lifecycle events come through IOneLifeCycle.
 */
package com.solvobex.analytics;

import android.app.Activity;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.Map;

/**
 * One analytics service; OneAnalyticsManager hands every tracking call and lifecycle event to each
 * registered one.
 */
public interface IOneAnalytics extends IOneLifeCycle {
    /**
     * Main calls this on each service before handing the service to OneSDK.AddAnalyticses, passing
     * an empty appSecret where a service has none.
     */
    public void initAppInfo(Activity activity, String appId, String appSecret);

    public void trackLogin();
    public void trackPurchase(int amountNum, String itemType, String itemId, String receipt);
    public void trackCompletedProgression(String name, int progress);
    public void trackStartProgression(String name, int progress);
    public void trackFailProgression(String name, int progress);
    public void trackError(String errorMsg);
    public void trackJSError(String name, String message, String traceback);
    public void trackEvent(String eventId, Map<String, String> paramMap);
    public void setTrackValue(String key, String value);

    public void addVirtualCurrency(String reason, double value);
    public void consumeVirtualCurrency(String itemName, int itemCount, double virtualCurrency);
    public void consumeItem(String itemName, int itemCount);
    public void trackChargeRequest(String orderId, String iapId, double currencyAmont,
                                   String currencyType, double virtualCurrencyAmount, String paymentType);
    public void trackChargeSuccess(String orderId);
    public void missionBegan(String missionId);
    public void missionCompleted(String missionId);
    public void missionFailed(String missionId, String reason);
    public void setPlayerLevel(int level);
}
