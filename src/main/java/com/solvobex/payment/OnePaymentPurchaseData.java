/*
 * Immutable record of one purchase: the store's purchase id, the product id, the receipt and its
 * signature. All are set once by the constructor and read through getters. OnePaymentListener
 * hands it over in onPurchaseFinished and onGetUnverifiedReceiptList.
 */
package com.solvobex.payment;

/**
 * One purchase as the store reports it.
 */
public class OnePaymentPurchaseData {
    private final String purchaseId;
    private final String productId;
    private final String receipt;
    private final String signature;

    public OnePaymentPurchaseData(String purchaseId, String productId, String receipt, String signature) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.receipt = receipt;
        this.signature = signature;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getProductId() {
        return productId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }
}
