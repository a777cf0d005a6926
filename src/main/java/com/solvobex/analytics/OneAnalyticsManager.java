/*
 * Fans analytics calls out to every registered IOneAnalytics backend, in the order they were
 * registered. The single instance is created lazily by getInstance, and registerAnalystics appends
 * backends. Each tracking method and each activity lifecycle call loops over that list, passing
 * its arguments unchanged. onDestroy forwards to the backends and then drops the instance, so a
 * later getInstance starts with an empty list.
 */
package com.solvobex.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneAnalyticsManager implements IOneLifeCycle {

    /**
     * Lazily created; onDestroy resets it to null.
     */
    private static OneAnalyticsManager mInstance;

    /**
     * Backends in registration order; every call reaches them in this order.
     */
    private List<IOneAnalytics> analysticsList;

    private OneAnalyticsManager() {
        analysticsList = new ArrayList<IOneAnalytics>();
    }

    public static OneAnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneAnalyticsManager();
        }

        return mInstance;
    }

    /**
     * No duplicate check: adding the same backend twice makes it receive every call twice.
     */
    public void registerAnalystics(IOneAnalytics analystics) {
        analysticsList.add(analystics);
    }

    /**
     * With no backends registered, this and every other fan-out method does nothing.
     */
    public void trackLogin() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackLogin();
        }
    }

    /**
     * Amount, item and receipt pass through unchanged; any checking is left to each backend.
     */
    public void trackPurchase(int amountNum, String itemType, String itemId,
                              String receipt) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackPurchase(amountNum, itemType, itemId, receipt);
        }
    }

    public void trackCompletedProgression(String name, int progress) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackCompletedProgression(name, progress);
        }
    }
    public void trackStartProgression(String name, int progress) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackStartProgression(name, progress);
        }
    }
    public void trackFailProgression(String name, int progress) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackFailProgression(name, progress);
        }
    }
    public void trackError(String errorMsg) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackError(errorMsg);
        }
    }

    /**
     * Name, message and traceback are forwarded together, so a backend can report them as one
     * script error.
     */
    public void trackJSError(String name, String message, String traceback) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackJSError(name, message, traceback);
        }
    }

    /**
     * The same map object goes to every backend, so one that changes it alters what later backends
     * see.
     */
    public void trackEvent(String eventId, Map<String, String> paramMap) {


        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackEvent(eventId, paramMap);
        }
    }

    public void setTrackValue(String key, String value) {


        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).setTrackValue(key, value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onDestroy();
        }
        // After this the next getInstance builds a fresh manager, so backends must be registered
        // again before tracking resumes.
        mInstance = null;
    }

    @Override
    public void onPause() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onPause();
        }
    }

    @Override
    public void onResume() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onNewIntent(intent);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onActivityResult(requestCode, resultCode, data);
        }
        // Always false whatever the backends return, unlike onBackPressed.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // |= keeps calling every backend after one returns true; the result is true if any did.
        boolean ok = false;
        for (int i = 0; i < analysticsList.size(); i++){
            ok |= analysticsList.get(i).onBackPressed();
        }
        return ok;
    }


    @Override
    public void onStart() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onStart();
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).onStop();
        }
    }
    // 玩家通过现实支付方式获得虚拟货币,或通过游戏内支付途径获得虚拟货币
    public void addVirtualCurrency(String reason, double value) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).addVirtualCurrency(reason, value);
        }
    }
    // 玩家在游戏内消费虚拟货币购买道具
    public void consumeVirtualCurrency(String itemName, int itemCount, double virtualCurrency) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).consumeVirtualCurrency(itemName, itemCount, virtualCurrency);
        }
    }

    // 玩家在游戏内通过使用非虚拟货币购买道具
    public void consumeItem(String itemName, int itemCount) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).consumeItem(itemName, itemCount);
        }
    }
    // 当一次充值流程启动时，需要调用该接口进行统计
    public void trackChargeRequest(String orderId, String iapId, double currencyAmont,
                                   String currencyType, double virtualCurrencyAmount, String paymentType) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackChargeRequest(orderId, iapId, currencyAmont, currencyType, virtualCurrencyAmount, paymentType);
        }
    }

    // 交易成功，需要调用该接口进行统计
    public void trackChargeSuccess(String orderId) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).trackChargeSuccess(orderId);
        }
    }
    // 当主线任务开始时，可调用该函数进行统计。
    // 参数 missionId 是任务的标识
    public void missionBegan(String missionId) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).missionBegan(missionId);
        }
    }
    // 当主线任务完成时，可调用该函数进行统计。
    // 参数 missionId 是任务的标识
    public void missionCompleted(String missionId) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).missionCompleted(missionId);
        }
    }

    /**
     * Passes the failure reason with the mission id to every backend.
     */
    public void missionFailed(String missionId, String reason) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).missionFailed(missionId, reason);
        }
    }
    // 在玩家升级时，调用该函数进行统计
    public void setPlayerLevel(int level) {

        for (int i = 0; i < analysticsList.size(); i++){
            analysticsList.get(i).setPlayerLevel(level);
        }
    }
}
