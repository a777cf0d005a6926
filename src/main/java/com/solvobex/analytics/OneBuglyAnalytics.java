/*
 * Sends errors and key/value data to the Bugly crash-report library; every other tracking call and
 * lifecycle hook is empty. initAppInfo must run first, since it starts the library and stores the
 * activity that setTrackValue passes along.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class OneBuglyAnalytics implements IOneAnalytics {

    private Activity mActivity;

    /**
     * Gives the library the application context and keeps the activity for setTrackValue; false
     * turns off the library's debug mode.
     */
    public void initAppInfo(Activity activity, String appId, String appSecret) {
        mActivity = activity;
        CrashReport.initCrashReport(activity.getApplicationContext(), appId, false);
    }

    /**
     * Empty: this backend reports only errors and key/value data.
     */
    public void trackLogin() {

    }

    public void trackPurchase(int amountNum, String itemType, String itemId, String receipt) {

    }

    public void trackCompletedProgression(String name, int progress) {

    }

    public void trackStartProgression(String name, int progress) {

    }

    public void trackFailProgression(String name, int progress) {

    }

    /**
     * Wraps the message in a new Exception, so the reported stack trace is this call site, not
     * where the error arose.
     */
    public void trackError(String errorMsg) {
        CrashReport.postCatchedException(new Exception(errorMsg));
    }

    public void trackJSError(String name, String message, String traceback) {
        // Category 5 and an empty extra-data map are passed as fixed values with the script
        // error's name, message and traceback.
        CrashReport.postException(5, name, message, traceback, new HashMap<String, String>());
    }

    public void trackEvent(String eventId, Map<String, String> paramMap) {

    }

    public void setTrackValue(String key, String value) {
        // mActivity is null until initAppInfo runs.
        CrashReport.putUserData(mActivity, key, value);
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Returns false, as onBackPressed does, so this backend never claims an activity result or a
     * back press.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onStart() {

    }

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
