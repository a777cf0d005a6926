/*
 * Defines what a payment channel gives the manager: setup with an activity and a result listener,
 * a name and a selection flag, store operations, and the activity lifecycle events passed down to
 * it.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IOnePaymentChannel {
    public void init(Activity context, OnePaymentListener listener);
    public String getName();

    public boolean isSelected();
    public void setSelected(boolean bSelect);

    public void purchase(String strSku);
    public void requestProducts(final String[] strSku);
    public void getUnverifiedReceiptList();
    public void consume(String strConsume);
    public void restoreTransactions();

    public void onCreate(Bundle savedInstanceState);
    public void onDestroy();
    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
    public void onNewIntent(Intent intent);
    /**
     * The manager returns this value unchanged to its own caller.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public boolean onBackPressed();
}
