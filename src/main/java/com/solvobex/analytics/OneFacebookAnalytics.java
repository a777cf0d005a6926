/*
 * Implements IOneAnalytics with no reporting at all: initAppInfo only stores the activity, every
 * tracking method is empty and the lifecycle hooks do nothing. Registering it with
 * OneAnalyticsManager therefore has no effect beyond the calls made to it.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class OneFacebookAnalytics implements IOneAnalytics {

    private static final String TAG = "OneFacebookAnalytics";
    private Activity mActivity;

    /**
     * Only stores the activity.
     */
    public void initAppInfo(Activity activity, String appId, String appSecret) {
        mActivity = activity;
    }

    /**
     * Empty body: login and every other tracking call below return without reporting anything.
     */
    @Override
    public void trackLogin() {

    }

    @Override
    public void trackPurchase(int amountNum, String itemType, String itemId, String receipt) {

    }

    @Override
    public void trackCompletedProgression(String name, int progress) {

    }

    @Override
    public void trackStartProgression(String name, int progress) {

    }

    @Override
    public void trackFailProgression(String name, int progress) {

    }

    @Override
    public void trackError(String errorMsg) {

    }

    @Override
    public void trackJSError(String name, String message, String traceback) {

    }

    @Override
    public void trackEvent(String eventId, Map<String, String> paramMap) {

    }

    @Override
    public void setTrackValue(String key, String value) {

    }

    /**
     * Lifecycle hooks are empty, so forwarding from OneAnalyticsManager changes nothing here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * false: this backend never claims an activity result.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * false, so this backend never makes OneAnalyticsManager's OR over back presses true.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
    // 玩家通过现实支付方式获得虚拟货币,或通过游戏内支付途径获得虚拟货币
    public void addVirtualCurrency(String reason, double value) {

    }

    // 玩家在游戏内消费虚拟货币购买道具
    public void consumeVirtualCurrency(String itemName, int itemCount, double virtualCurrency) {

    }

    // 玩家在游戏内通过使用非虚拟货币购买道具
    public void consumeItem(String itemName, int itemCount) {

    }

    // 当一次充值流程启动时，需要调用该接口进行统计
    public void trackChargeRequest(String orderId, String iapId, double currencyAmont,
                                   String currencyType, double virtualCurrencyAmount, String paymentType) {

    }

    // 交易成功，需要调用该接口进行统计
    public void trackChargeSuccess(String orderId) {

    }

    // 当主线任务开始时，可调用该函数进行统计。
    // 参数 missionId 是任务的标识
    public void missionBegan(String missionId) {

    }
    // 当主线任务完成时，可调用该函数进行统计。
    // 参数 missionId 是任务的标识
    public void missionCompleted(String missionId) {

    }

    public void missionFailed(String missionId, String reason) {

    }

    // 在玩家升级时，调用该函数进行统计
    public void setPlayerLevel(int level) {

    }
}
