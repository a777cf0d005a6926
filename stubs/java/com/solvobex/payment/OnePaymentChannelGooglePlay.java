/*
 * Stand-in for the Google Play billing channel, which can't be reached here. It answers unpaid: it
 * knows no product and no purchase unless a test's own call gives it some (addProduct, setPaid).
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnePaymentChannelGooglePlay implements IOnePaymentChannel {
    public static final String NAME = "GooglePlay";

    private static final Map<String, OnePaymentSkuData> sProducts = new LinkedHashMap<>();
    private static final Set<String> sPaidProducts = new HashSet<>();
    private static final Map<String, OnePaymentPurchaseData> sOwned = new LinkedHashMap<>();
    private static int sOrderCount = 0;

    private OnePaymentListener mListener;
    private boolean mSelected = false;

    /** Test hook: the store lists this product. */
    public static void addProduct(OnePaymentSkuData product) {
        sProducts.put(product.getProductId(), product);
    }

    /** Test hook: the next purchase of this product is paid. */
    public static void setPaid(String productId) {
        sPaidProducts.add(productId);
    }

    @Override
    public void init(Activity context, OnePaymentListener listener) {
        mListener = listener;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean bSelect) {
        mSelected = bSelect;
    }

    @Override
    public void purchase(String strSku) {
        if (!sPaidProducts.remove(strSku)) {
            mListener.onPurchaseFinished(1, null, "purchase of " + strSku + " was not paid");
            return;
        }
        String purchaseId = "GPA." + (++sOrderCount);
        OnePaymentPurchaseData purchase = new OnePaymentPurchaseData(purchaseId, strSku,
                "{\"orderId\":\"" + purchaseId + "\",\"productId\":\"" + strSku + "\"}", "");
        sOwned.put(purchaseId, purchase);
        mListener.onPurchaseFinished(0, purchase, null);
    }

    @Override
    public void requestProducts(String[] strSku) {
        List<OnePaymentSkuData> products = new ArrayList<>();
        for (String sku : strSku) {
            if (sProducts.containsKey(sku)) {
                products.add(sProducts.get(sku));
            }
        }
        mListener.onReceiveProducts(0, products, null);
    }

    @Override
    public void getUnverifiedReceiptList() {
        mListener.onGetUnverifiedReceiptList(new ArrayList<>(sOwned.values()), null);
    }

    @Override
    public void consume(String strConsume) {
        if (sOwned.remove(strConsume) != null) {
            mListener.onConsume(0, null);
        } else {
            mListener.onConsume(1, "no purchase " + strConsume);
        }
    }

    @Override
    public void restoreTransactions() {
        for (OnePaymentPurchaseData purchase : sOwned.values()) {
            mListener.onPurchaseFinished(0, purchase, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onDestroy() {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
