/*
 * Exposes static entry points that native code calls to reach the SDK's Java services: payments,
 * analytics, ads, notifications, sharing, audio capture, remote config and device queries. Most
 * action methods wrap their delegate call in a Runnable handed to OneSDK.AsyncRun. Getters,
 * setters and the virtual-currency and mission calls instead call their manager directly on the
 * caller's thread. Yes/no answers go back as int 1 or 0 rather than boolean. Apart from the log
 * tag, the one static field is the native ad channel stored by showNativeAd, which removeNativeAd
 * and isShowNativeAd then read. JSON strings from the caller are flattened into string maps before
 * being passed on.
 */
package com.solvobex.onesdk;

import android.os.Build;
import android.util.Log;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.ads.OneAdType;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.capture.CaptureManager;
import com.solvobex.config.RemoteConfigManager;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* c++和java通过jni映射的桥接入口
*/
public class OneSDKJNIBridge {

	/**
	 * Log tag shared by every message written from this bridge.
	 */
	private static String TAG = "OneSDK";
	//暂时只支持一个native Ad
	private static OneAdChannel mNativeAdChannel;

	public static String getAndroidId () {
		return OneSDK.GetAndroidId();
	}

	/**
	 * The product id is captured by the runnable and forwarded to the payment channel manager; no
	 * result is returned here, so the outcome has to be reported by the payment side.
	 */
	public static void purchase(final String productId) {
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().purchase(productId);
			}
		});
	}

	/**
	 * skus is passed through as one unparsed string, and any splitting into separate ids is left
	 * to requestProducts.
	 */
	public static void getProductsInfo(final String skus) {
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().requestProducts(skus);
			}
		});
	}

	public static void consume(final String purchaseId) {
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().consume(purchaseId);
			}
		});
	}

	public static void getUnverifiedReceiptList() {
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().getUnverifiedReceiptList();
			}
		});
	}

	public static void restoreTransactions() {
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().restoreTransactions();
			}
		});
	}

	public static void trackLogin() {
		Log.d(TAG, "trackLogin");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackLogin();
			}
		});
	}

	/**
	 * The log line leaves out the receipt, while the deferred call passes all four values.
	 */
	public static void trackPurchase(final int amountNum,
			final String itemType, final String itemId, final String receipt) {
		Log.d(TAG, "trackPurchase:" + amountNum + ", itemType:" + itemType + ", itemId:" + itemId);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackPurchase(amountNum, itemType, itemId, receipt);
			}
		});
	}

	public static void trackStartProgression(final String name, final int progress) {
		Log.d(TAG, "trackStartProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackStartProgression(name, progress);
			}
		});
	}

	public static void trackCompletedProgression(final String name, final int progress) {
		Log.d(TAG, "trackCompletedProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackCompletedProgression(name, progress);
			}
		});
	}

	public static void trackFailProgression(final String name, final int progress) {
		Log.d(TAG, "trackFailProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackFailProgression(name, progress);
			}
		});
	}

	public static void trackError(final String errorMsg) {
		Log.d(TAG, "trackError:" + errorMsg);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackError(errorMsg);
			}
		});
	}

	public static void trackJSError(final String name, final String message, final String traceback){
	    Log.d(TAG, "trackJSError:" + name + ",message:" + message + ",traceback:"+traceback);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackJSError(name, message, traceback);
			}
		});
    }

	/**
	 * Flattens the JSON object into a map of key to value.toString(), so {"level":3,"win":true}
	 * becomes level to "3" and win to "true", and a nested object becomes its JSON text. The map
	 * is built on the calling thread before the runnable is handed over.
	 */
	public static void trackEvent(final String name, String jsonDict) {
		Log.d(TAG, "trackEvent:" + name);
		Map params = new HashMap();
		try {
			JSONObject jsonObject = new JSONObject(jsonDict);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String)it.next();
				params.put(key, jsonObject.get(key).toString());
			}
		} catch (JSONException exp) {
            //TODO: 无效的json格式
		}

		// If jsonDict is not valid JSON, the constructor throws before any key is added, the
		// exception is caught, and the event is still sent with an empty map.
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackEvent(name, params);
			}
		});
	}

	/**
	 * Unlike the track methods, this calls the analytics manager directly on the caller's thread.
	 */
	public static void setTrackValue(String key, String value) {
		OneAnalyticsManager.getInstance().setTrackValue(key, value);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getOSType() {
		return "Android";
	}

	/**
	 * getDisplayLanguage returns the language name rather than a code, shown in the default
	 * locale's own language, for example "English" instead of "en".
	 */
	public static String getLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public static String getVersion() {
		return OneSDK.getVersion();
	}

	public static int getVersionCode() {
		return OneSDK.getVersionCode();
	}

	/**
	 * Selects a channel for the placement on the calling thread and stores it in the single native
	 * slot, replacing whatever channel was there. The runnable reads the static field when it
	 * runs, not a captured copy. If removeNativeAd is called before it runs, the field is null and
	 * the show is skipped.
	 */
	public static void showNativeAd(final String placement, final int posX, final int posY) {
		Log.d(TAG, "showNativeAd:" + placement);
		// A null selection is stored as is; it turns the later show into a no-op and makes
		// isShowNativeAd answer 0.
		mNativeAdChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD, placement);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (mNativeAdChannel != null) {
					mNativeAdChannel.showNativeAd(placement, posX, posY);
				}
			}
		});
	}

	public static void removeNativeAd(final String placement) {
		Log.d(TAG, "removeNativeAd:" + placement);
		// The slot is cleared here, on the calling thread, and the queued removal keeps the channel
		// it held, so a showNativeAd that follows before the removal has run keeps its new channel.
		final OneAdChannel adChannel = mNativeAdChannel;
		mNativeAdChannel = null;
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (adChannel != null) {
					adChannel.removeNativeAd(placement);
				}
			}
		});
	}

	/**
	 * Asks only the stored channel. The answer is 0 before any showNativeAd, after removeNativeAd,
	 * or when the last selection was null, whatever placement is passed.
	 */
	public static int isShowNativeAd(final String placement) {
		int result = 0;
		if (mNativeAdChannel != null) {
			result = mNativeAdChannel.isShowNativeAd(placement) ? 1 : 0;
		}
		Log.d(TAG, "isShowNativeAd:" + placement + ",result:" + result);
		return result;
	}

	/**
	 * Readiness is checked only on the channel registered under AD_CHANNEL_UPARPU, and a missing
	 * channel gives 0.
	 */
	public static int isInterstitialAdReady(final String placement) {
		OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
		boolean bReady = adChannel != null && adChannel.isAdReady(placement);
		return bReady ? 1 : 0;
	}

	/**
	 * Here "ready" means a channel can be selected for the placement. The selected channel is
	 * discarded rather than stored in the native slot, so showNativeAd makes its own selection
	 * again.
	 */
	public static int isNativeAdReady(final String placement) {
		return OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD, placement) != null ? 1 : 0;
	}

	public static void showInterstitalAd(final String placement) {
		Log.d(TAG, "showInterstitalAd:" + placement);

		// The channel is looked up on the calling thread and captured, and the runnable shows the
		// interstitial on that reference, doing nothing when it was null.
		final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {	
				if (adChannel != null) {
					adChannel.showInterstitial(placement);
				}
			}
		});
	}

	/**
	 * Banners use the same fixed AD_CHANNEL_UPARPU channel as interstitials, resolved before the
	 * runnable is handed over.
	 */
	public static void showBannerAd(final String placement) {
		final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
		Log.d(TAG, "showBannerAd");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {	
				if (adChannel != null) {
					adChannel.showBannerAds(placement);
				}
			}
		});
	}

	public static void removeBannerAd(final String placement) {
		final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
		Log.d(TAG, "removeBannerAd");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {	
				if (adChannel != null) {
					adChannel.removeBannerAds(placement);
				}
			}
		});
	}

	/**
	 * Unlike showBannerAd and removeBannerAd, this query runs synchronously, with a missing
	 * channel counted as not showing.
	 */
	public static int isShowBannerAd(String placement) {
		Log.d(TAG, "isShowBannerAd");
		int result = 0;
		OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
		if (adChannel != null) {
			result = adChannel.isShowBannerAds(placement) ? 1 : 0;
		}
		return result;
	}

	public static void showCrossPromoteAd() {
		Log.d(TAG, "showCrossPromoteAd  depecrated");
	}

	/**
	 * Readiness is asked of the ad manager as a whole rather than of one named channel, unlike the
	 * interstitial and banner checks.
	 */
	public static int isRewardVideoReady() {
		Log.d(TAG, "isRewardVideoReady");
		return OneAdManager.getInstance().isRewardVideoReady() ? 1 : 0;
	}

	/**
	 * flag is passed through unchanged to the ad manager.
	 */
	public static void showRewardVideoAd(final String flag) {
		Log.d(TAG, "showRewardVideoAd:" + flag);
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAdManager.getInstance().showRewardVideoAd(flag);
			}
		});
	}

	public static void launchRate() {
		Log.d(TAG, "launchRate");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAppRater.launchAppRater();
			}
		});
		
	}

	/**
	 * timeFromNow and badgeNumber are passed on unchanged, so their units are left to the
	 * notification interface. That interface is fetched from OneSDK only when the runnable runs.
	 */
	public static void scheduleNotification(final int timeFromNow, final String alertText,
			final String alertAction, final int badgeNumber) {
		Log.d(TAG, "scheduleNotification");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneSDK.getNotificationInterface().scheduleNotification(timeFromNow, 
							alertText, alertAction, badgeNumber);
			}
		});
	}

	public static void unscheduleNotification() {
		Log.d(TAG, "unscheduleNotification");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneSDK.getNotificationInterface().unscheduleNotification();
			}
		});
	}

	/**
	 * Always answers 0 to the caller.
	 */
	public static int isGooglePlayServiceAvailable() {
		Log.d(TAG, "isGooglePlayServiceAvailable");
		return 0;
	}

	public static void reportScore(String leaderBoardKey, int score) {
		Log.d(TAG, "reportScore");
	}

	public static void reportAchievement(String archievementKey, double score) {
		Log.d(TAG, "reportAchievement");
	}

	public static void showLeaderboard(final String leaderboardKey) {
		Log.d(TAG, "showLeaderboard");
	}

	public static void showAchievements() {
		Log.d(TAG, "showAchievements");
	}

	/**
	 * The picture is identified only by the file name string given, which goes to ShareManager
	 * with the message.
	 */
	public static void systemShare(final String picFileName, final String message) {
		Log.d(TAG, "systemShare");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ShareManager.getInstance().systemShare(picFileName, message);
			}
		});
		
	}

	public static int highScoreForLeaderboard(String leaderBoardKey) {
		return 0;
	}

	public static int progressForAchievement(String archievementKey) {
		return 0;
	}

	public static void sendEmail(final String address, final String title, final String body) {
		Log.d(TAG, "systemShare");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ShareManager.getInstance().sendEmail(address, title, body);
			}
		});
		
	}

	public static void captureAudio(){
		Log.d(TAG, "captureAudio");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				CaptureManager.getInstance().captureAudio();
			}
		});
	}

	/**
	 * Read directly from the capture manager on the caller's thread, without AsyncRun, unlike
	 * captureAudio.
	 */
	public static double getAudioDecible(){
		return CaptureManager.getInstance().getAudioDecible();
	}

	public static void reCaptureAudio(){
		// Runs synchronously on the caller's thread, as getAudioDecible does.
		CaptureManager.getInstance().reCaptureAudio();
	}

	/**
	 * The raw config string is handed on unparsed to OneAdManager, as in the three setters below
	 * for banner, reward and native weights.
	 */
	public static void setInterstitialAdWeightConfig(String adConfigStr){
		OneAdManager.getInstance().setInterstitialAdWeightConfig(adConfigStr);
	}

	public static void setBannerAdWeightConfig(String adConfigStr){
		OneAdManager.getInstance().setBannerAdWeightConfig(adConfigStr);
	}
	
	public static void setRewardAdWeightConfig(String adConfigStr){
		OneAdManager.getInstance().setRewardAdWeightConfig(adConfigStr);
	}

	public static void setNativeAdWeightConfig(String adConfigStr){
		OneAdManager.getInstance().setNativeAdWeightConfig(adConfigStr);
	}

	public static void openApplicationMarket(String packageName)
	{
		OneSDK.openApplicationMarket(packageName);
	}

	/**
	 * The device checks from OneSDK are converted to 1 or 0 for the native side.
	 */
	public static int isPad(){
		return OneSDK.isPad() ? 1 : 0;
	}

	public static int isNotchScreen(){
		return OneSDK.isNotchScreen() ? 1 : 0;
	}

    public static String getChannelName() {
        return OneSDK.getChannelName();
    }

    /**
     * Returned directly as a long from OneSDK, with no conversion here.
     */
    public static long getTotalMemory() {
	    return OneSDK.getTotalMemory();
	}

	public static void vibrateShort() {
		OneSDK.vibrateShort();
	}

	public static void vibrateLong() {
		OneSDK.vibrateLong();
	}

	/**
	 * This and the virtual-currency, charge and mission calls below go straight to the analytics
	 * manager on the caller's thread, with no AsyncRun.
	 */
	public static void addVirtualCurrency(String itemName, double currency) {
		OneAnalyticsManager.getInstance().addVirtualCurrency(itemName, currency);
	}

	public static void consumeVirtualCurrency(String itemName, int itemCount, double currency) {
		OneAnalyticsManager.getInstance().consumeVirtualCurrency(itemName, itemCount, currency);
	}

	public static void consumeItem(String itemName, int itemCount) {
		OneAnalyticsManager.getInstance().consumeItem(itemName, itemCount);
	}

	public static void trackChargeRequest(String orderId, String iapItem, double currencyAmount,
						 				  String currencyType,double virtualCurrencyAmount, String paymentType) {
		OneAnalyticsManager.getInstance().trackChargeRequest(orderId, iapItem, currencyAmount,
							currencyType, virtualCurrencyAmount, paymentType);
	}

	public static void trackChargeSuccess(String orderId) {
		OneAnalyticsManager.getInstance().trackChargeSuccess(orderId);
	}

	public static void missionBegan(String missionId) {
		OneAnalyticsManager.getInstance().missionBegan(missionId);
	}

	public static void missionCompleted(String missionId) {
		OneAnalyticsManager.getInstance().missionCompleted(missionId);
	}

	public static void missionFailed(String missionId, String cause) {
		OneAnalyticsManager.getInstance().missionFailed(missionId, cause);
	}

	public static void setPlayerLevel(int playerLevel) {
		OneAnalyticsManager.getInstance().setPlayerLevel(playerLevel);
	}

	/**
	 * Uses the same value.toString() flattening as trackEvent, but the defaults reach
	 * RemoteConfigManager only after the whole object has been read. On invalid JSON the stack
	 * trace is printed and no defaults are set.
	 */
	public static void setDefaultRemoteConfig(String jsonParams) {
		Map params = new HashMap();
        try{
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String)it.next();
                params.put(key, jsonObject.get(key).toString());
            }

			RemoteConfigManager.getInstance().setDefaultRemoteConfig(params);
        }catch(JSONException exp){
            exp.printStackTrace();
        }
	}

	public static void fetchRemoteConfig() {
		// Remote config calls are made directly on the caller's thread. Fetching, activating and
		// reading are separate calls, and any order between them is left to RemoteConfigManager.
		RemoteConfigManager.getInstance().fetchRemoteConfig();
	}

	public static String getRemoteConfig(String key) {
		return RemoteConfigManager.getInstance().getRemoteConfig(key);
	}

	public static void activateRemoteFetched() {
		RemoteConfigManager.getInstance().activateRemoteFetched();
	}

	/**
	 * The manager's readiness flag is mapped to 1 or 0 for the native side.
	 */
	public static int isRemoteConfigReady() {
		return RemoteConfigManager.getInstance().isRemoteConfigsReady() ? 1 : 0;
	}
	
	/**
	 * Called directly on the caller's thread, unlike launchRate, which goes through AsyncRun.
	 */
	public static void launchAppReview() {
		OneSDK.launchAppReview();
	}

}
