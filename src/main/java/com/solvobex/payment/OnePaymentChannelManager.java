/*
 * Keeps one shared manager that holds registered payment channels and passes purchase, product,
 * receipt, consume and activity lifecycle calls to whichever channel is selected. The manager is
 * also the listener each channel receives at registration. Channel results come back through the
 * listener methods. They are packed into JSON strings and handed to static native callbacks,
 * always posted through OneSDK.AsyncRunOnGLThread rather than run on the calling thread.
 * initChannelManager must run before any channel is registered, because registration passes the
 * stored activity into the channel's init.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnePaymentChannelManager implements OnePaymentListener, IOneLifeCycle {
    private static String TAG = "paymentchannel";

    /**
     * Created lazily by getInstance and cleared by onDestory, so a later getInstance yields a
     * manager with no channels, no activity and no selection.
     */
    static private OnePaymentChannelManager s_instance = null;

    private Activity m_context = null;

    /**
     * Null until a self-selected channel is registered or a registered name is chosen; each
     * forwarding method checks it and only logs, or reports an error, when it is null.
     */
    private IOnePaymentChannel m_selected_channel = null;
    private Boolean m_enable = true;

    /**
     * Channels in registration order; setSelectPaymentChannel scans this list by name.
     */
    private List<IOnePaymentChannel> m_channels = new ArrayList<IOnePaymentChannel>();

    private OnePaymentChannelManager() {
    }

    public static OnePaymentChannelManager getInstance() { 
        if (s_instance == null) {
            s_instance = new OnePaymentChannelManager();
        }
        return s_instance; 
    }

    public void initChannelManager(Activity context) {
        m_context = context;
    }  

    /**
     * The channel is initialized with the stored activity and this manager as its listener before
     * it is kept. If it reports itself selected, it becomes the active channel, so among several
     * such channels the last one registered wins.
     */
    public void registerNewPaymentChannel(IOnePaymentChannel channel) {
        channel.init(m_context, this);
        m_channels.add(channel);
        if (channel.isSelected()) {
            m_selected_channel = channel;
        }
    }

    /**
     * Compares every registered name and keeps the last match; an unknown name leaves the current
     * selection unchanged. getName must not return null, since equals is called on its result.
     */
    public void setSelectPaymentChannel(String strChannel) {
        for (IOnePaymentChannel item : m_channels) {
            if (item.getName().equals(strChannel)) {
                m_selected_channel = item;
            }
        }
    }

    public boolean CanPurchase() {
        return m_enable;
    }
    
    /**
     * Channel Life Cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle callbacks below share one pattern: pass the event to the selected channel,
        // or log when none is selected.
        if (m_selected_channel == null) {
            Log.e(TAG, "onCreate Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onCreate(savedInstanceState);
        }
    }
    @Override
    public void onDestroy() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onDestroy Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onDestroy();
        }
    }
    @Override
    public void onStart() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onStart Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onStart();
        }
    }
    @Override
    public void onStop() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onStop Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onStop();
        }
    }

    @Override
    public void onPause() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onPause Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onPause();
        }
    }

    @Override
    public void onResume() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onResume Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onResume();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no channel this returns false; otherwise it returns whatever the channel answers.
        if (m_selected_channel == null) {
            Log.e(TAG, "onDestroy Cannot find suitable payment channel");
            // Todo show dialog
            return false;
        } else {
            return m_selected_channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never passed to the channel; the manager always answers false.
        return false;
    }
    
    @Override
    public void onNewIntent(Intent newIntent) {
        if (m_selected_channel == null) {
            Log.e(TAG, "onDestroy Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onNewIntent(newIntent);
        }       
    }

    /**
     * Destroys the selected channel and then drops the shared instance, so unlike onDestroy this
     * also ends the manager's own lifetime.
     */
    public void onDestory() {
        if (m_selected_channel == null) {
            Log.e(TAG, "onDestroy Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.onDestroy();
        }

        s_instance = null;
    }

    /**
     * Accepts a JSON array of SKU strings: ["coins_100","gem_pack"] becomes a two-element String
     * array handed to the overload below. Malformed JSON is reported through onPurchaseFinished
     * with result 2, so native code sees it on the transaction callback rather than the
     * product-list callback.
     */
    public void requestProducts(String strSkuJson) {
    	try {
	    	JSONArray skuArray = new JSONArray(strSkuJson);
	    	String[] arrSku = new String[skuArray.length()];
	    	for(int i = 0;i < skuArray.length();i++) {
	    		arrSku[i] = skuArray.getString(i);
	    	}
    		requestProducts(arrSku);
    	} catch (JSONException e) {
    		Log.e(TAG, e.getMessage());
    		onPurchaseFinished(2, null, "requestProducts json parse error:" + e.getMessage());
    	}
    }   
    
    public void requestProducts(String[] strSku) {
        if (m_selected_channel == null) {
            Log.e(TAG, "Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.requestProducts(strSku);
            Log.i(TAG, "requestProducts using " + m_selected_channel.getName());
        }
    }    

    public void purchase(String strSku) {
        // When payment is disabled, result 1 is reported without touching any channel.
        if (!CanPurchase()) {
            onPurchaseFinished(1, null, "payment is not enabled");
            return;
        }

        if (m_selected_channel == null) {
            Log.e(TAG, "Cannot find suitable payment channel");
            // The dialog is built inside try so that a failure to create or show it, for example
            // with no stored activity, is only logged. The finally block still reports result 2,
            // so the caller always gets a purchase callback in this branch.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setMessage("zenpayment: no payment channel" + "\n");
                builder.setTitle(m_context.getString(R.string.error_title));
                builder.setPositiveButton(m_context.getString(R.string.error_button), null);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception ex){
                Log.e(TAG, ex.getMessage());
            } finally {
                onPurchaseFinished(2, null, "no payment channel");
            }            
        } else {
            m_selected_channel.purchase(strSku);
            // Logged after delegation, so the channel's own call has already started the purchase.
            Log.i(TAG, "Buy using " + m_selected_channel.getName());
        }
    }

    public void getUnverifiedReceiptList() {
        if (m_selected_channel == null) {
            Log.e(TAG, "Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.getUnverifiedReceiptList();
            Log.i(TAG, "getUnverifiedReceiptList using " + m_selected_channel.getName());
        }
    }

    public void consume(String purchaseId) {
        if (m_selected_channel == null) {
            Log.e(TAG, "Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.consume(purchaseId);
            Log.i(TAG, "consume using " + m_selected_channel.getName());
        }
    }

    public void restoreTransactions() {
        if (m_selected_channel == null) {
            Log.e(TAG, "Cannot find suitable payment channel");
            // Todo show dialog
        } else {
            m_selected_channel.restoreTransactions();
            Log.i(TAG, "consume using " + m_selected_channel.getName());
        }
    }

    @Override
    public void onPurchaseFinished(final int result, final OnePaymentPurchaseData purchaseInfo, final String errorMsg) {
    	// Native code is called on the GL thread. purchaseInfo is read only when result is 0, so
    	// other results may pass null, as purchase and requestProducts do.
    	OneSDK.AsyncRunOnGLThread( new Runnable() {
    		@Override
    		public void run() {
    			if (result == 0) {
    					JSONObject ret = new JSONObject();
						try {
	                		// The success payload is one JSON object with purchaseId, productId,
	                		// receipt and signature. A JSON failure is turned into result 1
	                		// carrying the exception message.
	                		ret.put("purchaseId", purchaseInfo.getPurchaseId());
	                		ret.put("productId", purchaseInfo.getProductId());
	                		ret.put("receipt", purchaseInfo.getReceipt());
	                		ret.put("signature", purchaseInfo.getSignature());
	                		NativeDidCompletedTransaction(result, ret.toString());
	                	} catch (JSONException e) {
	                		e.printStackTrace();
	                		NativeDidCompletedTransaction(1, "internal error:" + e.getMessage());
	                	}
    				} else {
    					NativeDidCompletedTransaction(result, errorMsg);
    				}
    		}
    	});
    }
  
    @Override
    public void onReceiveProducts(final int result, final List<OnePaymentSkuData> products, final String errorMsg) {
    	OneSDK.AsyncRunOnGLThread( new Runnable() {
    		@Override
    		public void run() {
            	// Result 0 sends the products as a JSON array of objects with productId, title,
            	// description and price to NativeOnGetProductList. Any other result, or a JSON
            	// failure, sends the error text to the transaction callback instead.
            	if (result == 0) {
            		try {
	            		JSONArray jsonProducts = new JSONArray();
	            		for (OnePaymentSkuData item : products) {
	            			JSONObject obj = new JSONObject();
	            			obj.put("productId", item.getProductId());
	            			obj.put("title", item.getTitle());
	            			obj.put("description", item.getDescription());
	            			obj.put("price", item.getPrice());
	            			jsonProducts.put(obj);
	            		}
	            		NativeOnGetProductList(jsonProducts.toString());
	            	} catch (JSONException e) {
	            		e.printStackTrace();
	            		NativeDidCompletedTransaction(result, "internal error:" + e.getMessage());
	            	}
            	} else {
            		NativeDidCompletedTransaction(result, errorMsg);
            	}
    		}
    	});
    }
    
    @Override
	public void onGetUnverifiedReceiptList(final List<OnePaymentPurchaseData> purchaseInfos, final String errorMsg) {
    	OneSDK.AsyncRunOnGLThread( new Runnable() {
    		@Override
    		public void run() {
    			// Only a non-empty list reaches native code, as a JSON array of the same
    			// four-field objects used for purchases. A null or empty list produces no native
    			// callback at all.
    			if (purchaseInfos != null && purchaseInfos.size() > 0) {
					try {
		    			JSONArray jsonArray = new JSONArray();
		    			for (OnePaymentPurchaseData item : purchaseInfos) {
			            	JSONObject ret = new JSONObject();
			            	ret.put("purchaseId", item.getPurchaseId());
			            	ret.put("productId", item.getProductId());
			            	ret.put("receipt", item.getReceipt());
			            	ret.put("signature", item.getSignature());	            	
		        			jsonArray.put(ret);
						}
		    			NativeOnGetUnverifiedReceiptList(jsonArray.toString());
		    		} catch (JSONException e) {
		    			e.printStackTrace();
					}
    			}
	    	}
	    });
	}    

    @Override
    public void onConsume(final int result, String errorMsg) {
		OneSDK.AsyncRunOnGLThread( new Runnable() {
    		@Override
    		public void run() {
            	// Only the result code crosses to native code; the error text is not passed on.
            	NativeOnConsumeTransaction(result);
    		}
    	});    	
    }

    /**
     * Implemented in native code through JNI; all four are called only from runnables posted to
     * the GL thread.
     */
    static protected native void NativeDidCompletedTransaction(int result, String errorMsg);
    static protected native void NativeOnGetProductList(String products);
    static protected native void NativeOnGetUnverifiedReceiptList(String unverifiedReceiptList);
    static protected native void NativeOnConsumeTransaction(int result);
}
