package com.solvobex.payment;

import java.util.List;

/**
 * Results that a payment channel reports back; result 0 is success.
 */
public interface OnePaymentListener {
    public void onPurchaseFinished(int result, OnePaymentPurchaseData purchaseInfo, String errorMsg);
    public void onReceiveProducts(int result, List<OnePaymentSkuData> products, String errorMsg);
    public void onGetUnverifiedReceiptList(List<OnePaymentPurchaseData> purchaseInfos, String errorMsg);
    public void onConsume(int result, String errorMsg);
}
