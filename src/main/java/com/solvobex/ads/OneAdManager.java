/*
 * Routes ad requests across registered ad channels and relays their results to native code. A host
 * first calls initContext, then registerChannel for each channel, which hands the channel the
 * stored activity and this manager as its listener; activity lifecycle calls are then forwarded to
 * every registered channel. For interstitial, rewarded, native and banner ads, trySelectAdChannel
 * gathers the channels that report ready and picks one at random, weighted by per-type maps filled
 * from JSON through the set*WeightConfig methods. Channel callbacks arrive through the
 * OneAdListener methods and are posted to the GL thread before the native static handlers run.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdManager implements IOneLifeCycle, OneAdListener {

    private static String TAG = "OneAdManager";

    /**
     * Activity given to each channel in registerChannel; it stays null until initContext runs.
     */
    private Activity mActivity;

    /**
     * Lazily created single instance; nothing here ever clears it.
     */
    private static OneAdManager mInstance;

    /**
     * Channels keyed by the name used at registration; lifecycle forwarding and ready checks walk
     * this HashMap, so their order does not follow registration order.
     */
    private Map<String, OneAdChannel> mAdChannels;

    // 各广告类型下每个渠道的权重
    private Map<String, Integer> mAdWeights;
    private Map<String, Integer> mBannerAdWeights;
    private Map<String, Integer> mRewardedAdWeights;
    private Map<String, Integer> mNativeAdWeights;

    /**
     * All weight maps start empty, so until a weight config is set every channel weighs 1 in
     * getChannelWeight.
     */
    private OneAdManager() {
        mAdChannels = new HashMap<String, OneAdChannel>();
        mAdWeights = new HashMap<String, Integer>();
        mBannerAdWeights = new HashMap<String, Integer>();
        mRewardedAdWeights = new HashMap<String, Integer>();
        mNativeAdWeights = new HashMap<String, Integer>();
    }

    public static OneAdManager getInstance() {
        if (null == mInstance) {
            mInstance = new OneAdManager();
        }

        return mInstance;
    }

    /**
     * Must run before registerChannel, because each channel's init receives whatever activity is
     * held at that moment.
     */
    public void initContext(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Registering a name again replaces the earlier channel in the map, so the old one stops
     * receiving lifecycle calls and selection, while the new one is still initialised.
     */
    public void registerChannel(String channelName, OneAdChannel channel) {
        mAdChannels.put(channelName, channel);
        channel.init(mActivity, this);
    }

    public OneAdChannel getChannel(String channelName) {
        return mAdChannels.get(channelName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStart();
        }
    }

    @Override
    public void onStop() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStop();
        }
    }

    @Override
    public void onPause() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onPause();
        }
    }

    @Override
    public void onResume() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onNewIntent(intent);
        }
    }

    /**
     * Every channel sees the result, and the method returns true whatever the channels do.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
        return true;
    }


    /**
     * The non-short-circuit |= calls onBackPressed on every channel even after one returns true;
     * the result is true if any channel handled it.
     */
    @Override
    public boolean onBackPressed() {
        boolean ok = false;
        for (OneAdChannel channel : mAdChannels.values()) {
            ok |= channel.onBackPressed();
        }
        return ok;
    }

    /**
     * Unknown names are logged as errors and ignored.
     */
    public void showCrossPromoteADByChannel(final String strChannel) {
        OneAdChannel channel = getChannel(strChannel);
        if (channel == null) {
            Log.e(TAG, "Channel " + strChannel + " does not exist!");
            return;
        }

        channel.showCrossPromotionAds();
    }

    /**
     * Rewarded readiness is answered only by the channel registered under AD_CHANNEL_UPARPU, not
     * by weighted selection; false when that channel is absent.
     */
    public boolean isRewardVideoReady() {
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_UPARPU + " does not exist.");
            return false;
        }

        return channel.isRewardVideoReady();
    }

    /**
     * Shows through the same single channel; with no such channel it logs and does nothing, so no
     * callback follows.
     */
    public void showRewardVideoAd(final String sceneTag) {
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_UPARPU + " does not exist.");
            return;
        }

        channel.showRewardVideoAd(sceneTag);
    }

    /**
     * 按权重从已就绪的广告渠道中随机选取一个
     *
     * @return 选中的广告渠道，没有可用渠道时为 null
     */
    public OneAdChannel trySelectAdChannel(String adType, String placementId) {
        // Readiness is checked first so that weights are summed over ready channels only; a
        // channel that is not ready never takes a share of the random range.
        List<OneAdChannel> readyAdChannels = new ArrayList<OneAdChannel>();
        for (OneAdChannel channel : mAdChannels.values()) {
            if (isAdReady(channel, adType, placementId)) {
                readyAdChannels.add(channel);
            }

        }
        OneAdChannel selectChannel = randomPickAdChannel(adType, readyAdChannels);
        if (selectChannel != null) {
            Log.d(TAG, "trySelectLoadedAd Success Channel:" + selectChannel.getName());
        } else {
            Log.d(TAG, "trySelectLoadedAd Not Found Any Channel");
        }
        return selectChannel;
    }

    /**
     * Each ad type maps to its own readiness query; the rewarded check ignores placementId, and an
     * adType matching none of the four constants gives false.
     */
    public boolean isAdReady(OneAdChannel channel, String adType, String placementId) {
        if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL) && channel.isAdReady(placementId)) {
            return true;
        } else if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO) && channel.isRewardVideoReady()) {
            return true;
        } else if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD) && channel.isNativeAdReady(placementId)) {
            return true;
        } else if (adType.equals(OneAdType.AD_TYPE_BANNER) && channel.isBannerAdReady(placementId)) {
            return true;
        }
        return false;
    }

    /**
     * Weighted draw: with ready channels A of weight 2 and B of weight 3 the total is 5 and the
     * random value is 0 to 4; running sums 2 then 5 pick A for values 0 and 1 and B for 2 to 4.
     */
    private OneAdChannel randomPickAdChannel(String adType, List<OneAdChannel> channels) {
        if (channels.isEmpty()) {
            return null;
        }

        int totalChannelWeight = calcTotalChannelWeight(adType, channels);
        Log.d(TAG, "totalChannelWeight:" + totalChannelWeight);
        // A total of 0, when every ready channel has weight 0, yields null instead of calling
        // randomNextInt with 0.
        if (totalChannelWeight == 0) {
            return null;
        }

        int randomValue = randomNextInt(totalChannelWeight);
        int toSearchWeight = 0;
        for (int i = 0; i < channels.size(); i++) {
            final OneAdChannel channel = channels.get(i);
            if (channel == null) {
                continue;
            }

            // A channel with weight 0 adds nothing to the running sum, so it can never be the
            // first to exceed randomValue.
            toSearchWeight += getChannelWeight(channel.getName(), adType);
            if (toSearchWeight > randomValue) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Math.random() lies in [0, 1), so the floor of its product with maxValue lies in 0 to
     * maxValue - 1.
     */
    private int randomNextInt(int maxValue) {
        return (int) Math.floor(Math.random() * maxValue);
    }

    /**
     * Uses the same getChannelWeight lookup as the draw loop, so the total matches the sum that
     * loop reaches.
     */
    private int calcTotalChannelWeight(String adType, List<OneAdChannel> adChannels) {
        int totalWeight = 0;
        for (int i = 0; i < adChannels.size(); i++) {
            final OneAdChannel channel = adChannels.get(i);

            int weight = getChannelWeight(channel.getName(), adType);
            Log.d(TAG, "channel weight:" + channel.getName() + "," + weight);
            totalWeight += weight;
        }
        return totalWeight;
    }

    /**
     * Picks the map for the ad type, with interstitial using mAdWeights, and falls back to 1 when
     * the type is unknown or the channel has no entry, so unlisted channels still take part.
     */
    private int getChannelWeight(String channelName, String adType) {
        Log.d(TAG, "getChannelWeight:" + channelName);
        Map<String, Integer> adWeights = null;
        if (adType.equals(OneAdType.AD_TYPE_BANNER)) {
            adWeights = mBannerAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            adWeights = mRewardedAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            adWeights = mAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD)) {
            adWeights = mNativeAdWeights;
        }

        if (adWeights != null && adWeights.containsKey(channelName)) {
            Log.d(TAG, "getChannelWeight containsKey:" + channelName + ",weight:" + adWeights.get(channelName));
            return adWeights.get(channelName);
        }
        return 1;
    }


    //------------------------ config --------------------------------------------

    public void setInterstitialAdWeightConfig(final String adConfigStr) {
        // Keys of the JSON object are channel names as returned by getName and values are integer
        // weights, e.g. {"a":3,"b":1} gives a three times the share of b among ready interstitial
        // channels.
        setAdWeightConfig(adConfigStr, mAdWeights);
    }

    public void setRewardAdWeightConfig(final String adConfigStr) {
        setAdWeightConfig(adConfigStr, mRewardedAdWeights);
    }

    public void setBannerAdWeightConfig(final String adConfigStr) {
        setAdWeightConfig(adConfigStr, mBannerAdWeights);
    }

    public void setNativeAdWeightConfig(final String adConfigStr) {
        setAdWeightConfig(adConfigStr, mNativeAdWeights);
    }

    /**
     * Every weight is read before clear(), so malformed JSON or a value that getInt cannot read
     * leaves the old weights in place.
     */
    private void setAdWeightConfig(final String adConfigStr, Map<String, Integer> desWeights) {
        try {
            JSONObject weightInfo = new JSONObject(adConfigStr);
            Map<String, Integer> weights = new HashMap<String, Integer>();
            Iterator<String> it = weightInfo.keys();
            while (it.hasNext()) {
                String key = it.next();
                weights.put(key, weightInfo.getInt(key));
            }
            // The whole map is replaced, so a channel left out of the new JSON returns to the
            // default weight of 1.
            desWeights.clear();
            desWeights.putAll(weights);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //------------------------ call back --------------------------------------------
    @Override
    public void onInterstitialAdFinished(final String channelName) {
        // Channels report through these listener methods; each posts the native call to the GL
        // thread with the arguments captured in final parameters, so the native side receives them
        // on that thread rather than the caller's.
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnInterstitialAdFinished(channelName);
            }
        });
    }

    /**
     * The body is supplied through JNI; calling it before the matching native library is loaded
     * throws UnsatisfiedLinkError.
     */
    protected native static void NativeOnInterstitialAdFinished(final String channelName);

    @Override
    public void onVideoAdBegin() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdBegin();
            }
        });
    }

    protected native static void NativeOnVideoAdBegin();

    @Override
    public void onVideoAdEnd() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdEnd();
            }
        });
    }

    protected native static void NativeOnVideoAdEnd();

    @Override
    public void onVideoAdFinished(final String channelName, final String rewardKey, final boolean isSkipped) {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdFinished(channelName, rewardKey, isSkipped);
            }
        });
    }

    protected native static void NativeOnVideoAdFinished(final String channelName, final String rewardKey, final boolean isSkipped);


}
