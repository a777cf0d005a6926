/*
 * Checks purchases, product lists, owned receipts, consumption and the no-channel case through
 * OneSDKJNIBridge. Results are read from nativeCalls, the messages that reached the C++ side, in
 * order. OnePaymentChannelGooglePlay's static setPaid and addProduct decide which products count
 * as paid or known. A transaction result passes a code and then a text; 0 marks success.
 */
package com.solvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PaymentTest extends GameTestBase {

    @Test
    public void purchaseFailsUnpaidAndReturnsThePurchaseWhenPaid() throws Exception {
        OneSDKJNIBridge.purchase("gems_100");
        // An unpaid product fails with code 1 and a message naming the product.
        assertEquals(Collections.singletonList("NativeDidCompletedTransaction(1, purchase of gems_100 was not paid)"), nativeCalls());

        OnePaymentChannelGooglePlay.setPaid("gems_100");
        OneSDKJNIBridge.purchase("gems_100");
        // nativeCalls returns every message so far, so index 1 is the result of the second
        // purchase.
        assertTrue(nativeCalls().get(1).startsWith("NativeDidCompletedTransaction(0, "));
        // The last argument is the purchase JSON, whose receipt field is itself a JSON string that
        // holds the productId again.
        JSONObject purchase = new JSONObject(lastArgument(nativeCalls().get(1)));
        assertEquals("gems_100", purchase.getString("productId"));
        assertTrue(purchase.getString("purchaseId").length() > 0);
        assertEquals("gems_100", new JSONObject(purchase.getString("receipt")).getString("productId"));
        assertTrue(purchase.has("signature"));
    }

    @Test
    public void productListHoldsTheKnownProductsAskedFor() throws Exception {
        OnePaymentChannelGooglePlay.addProduct(new OnePaymentSkuData("coins_500", "500 coins", "A bag of coins", "$0.99"));
        OnePaymentChannelGooglePlay.addProduct(new OnePaymentSkuData("no_ads", "No ads", "Removes ads", "$2.99"));

        // "unknown" is not a known product and is left out, so the list holds one entry.
        OneSDKJNIBridge.getProductsInfo("[\"coins_500\", \"unknown\"]");

        assertTrue(nativeCalls().get(0).startsWith("NativeOnGetProductList("));
        JSONArray products = new JSONArray(lastArgument(nativeCalls().get(0)));
        assertEquals(1, products.length());
        JSONObject product = products.getJSONObject(0);
        assertEquals("coins_500", product.getString("productId"));
        assertEquals("500 coins", product.getString("title"));
        assertEquals("A bag of coins", product.getString("description"));
        assertEquals("$0.99", product.getString("price"));

        OneSDKJNIBridge.getProductsInfo("[\"coins_500\"");
        // A product list that cannot be parsed fails with code 2 and a message starting
        // "requestProducts json parse error".
        assertTrue(nativeCalls().get(1).startsWith("NativeDidCompletedTransaction(2, requestProducts json parse error"));
        // A channel that could not get the products passes its result and message on.
        OnePaymentChannelManager.getInstance().onReceiveProducts(3, null, "billing unavailable");
        assertEquals("NativeDidCompletedTransaction(3, billing unavailable)", nativeCalls().get(2));
    }

    @Test
    public void ownedPurchasesAreReportedUntilConsumed() throws Exception {
        OnePaymentChannelGooglePlay.setPaid("starter_pack");
        OneSDKJNIBridge.purchase("starter_pack");
        // The purchase JSON is kept exactly as sent, so it can be found later inside the receipt
        // list.
        String purchase = lastArgument(nativeCalls().get(0));
        String purchaseId = new JSONObject(purchase).getString("purchaseId");

        OneSDKJNIBridge.getUnverifiedReceiptList();
        OneSDKJNIBridge.restoreTransactions();
        List<String> calls = nativeCalls();
        assertTrue(calls.get(1), calls.get(1).startsWith("NativeOnGetUnverifiedReceiptList([") && calls.get(1).contains(purchase));
        // Restoring reports each owned purchase again as a completed transaction, so the first
        // purchase's message reappears after index 2.
        assertTrue("restored", calls.subList(2, calls.size()).contains(calls.get(0)));

        OneSDKJNIBridge.consume(purchaseId);
        // The first consume succeeds with 0; the second gets 1, because the purchase is no longer
        // owned.
        OneSDKJNIBridge.consume(purchaseId);
        assertEquals(Arrays.asList("NativeOnConsumeTransaction(0)", "NativeOnConsumeTransaction(1)"),
                nativeCalls().subList(calls.size(), calls.size() + 2));
        // Clearing the log leaves only the messages sent after consumption, and the purchase id
        // must appear in none of them.
        ShadowLog.clear();
        OneSDKJNIBridge.getUnverifiedReceiptList();
        OneSDKJNIBridge.restoreTransactions();
        assertFalse(nativeCalls().toString().contains(purchaseId));
    }

    @Test
    public void withNoChannelAPurchaseShowsTheErrorDialogAndFailsWithResult2() {
        // Destroying the manager and initialising it again leaves it with no payment channel, as
        // the expected message shows.
        OnePaymentChannelManager.getInstance().onDestory();
        OnePaymentChannelManager.getInstance().initChannelManager(activity);

        OneSDKJNIBridge.purchase("gems_100");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The error shows twice: as a dialog titled "Error", and as result 2 with the text "no
        // payment channel".
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(Collections.singletonList("NativeDidCompletedTransaction(2, no payment channel)"), nativeCalls());
    }

    /** The last argument of a call to the C++ side: what follows the first ", ", else the "(". */
    private static String lastArgument(String call) {
        // Example: "NativeDidCompletedTransaction(1, x)" has ", " at the comma, so the text runs
        // from two past it up to the closing ")" and gives "x". "NativeOnConsumeTransaction(0)"
        // has no ", ", so the text starts after "(" and gives "0". A lone argument must therefore
        // not contain ", " itself.
        int comma = call.indexOf(", ");
        return call.substring(comma >= 0 ? comma + 2 : call.indexOf('(') + 1, call.length() - 1);
    }
}
