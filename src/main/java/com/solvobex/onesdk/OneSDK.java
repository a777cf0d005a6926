/*
 * Acts as a static facade that a game activity sets up once through initialize and then forwards
 * its lifecycle callbacks to. initialize stores the context, activity, listener and icon id in
 * static fields, reads the sandbox flag from manifest meta-data, hands the activity to the rater,
 * payment, ad, share and remote-config singletons, and fills the list that onCreate through
 * onNewIntent walk in order. Registration helpers pass analytics, payment and ad channels to their
 * managers, and thread helpers route tasks through the listener or the main looper. Most other
 * methods read device and package facts from the stored activity or context, so they need
 * initialize to have run first.
 */
package com.solvobex.onesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.config.RemoteConfigManager;
import com.solvobex.notification.NotificationInterface;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class OneSDK {
    private static String TAG = "OneSDK";
    private static Activity mActivity;
    private static Context mContext;
    private static OneGameListener mListener;
    /**
     * Set by initialize; true only when the GameEnvironment meta-data is exactly the string
     * sandbox.
     */
    private static boolean mIsInSandBoxMode;


    private static int mIconId;

    /**
     * Receives lifecycle events in insertion order: ads, analytics, payment, then remote config.
     * Only initManagerList writes to it.
     */
    private static List<IOneLifeCycle> managerList = new ArrayList<IOneLifeCycle>();

    /**
     * Assigned last in initialize, so it stays null until initialize has done everything else.
     */
    private static NotificationInterface mNotificationInterface;

    public static NotificationInterface getNotificationInterface() {
        return mNotificationInterface;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns an empty string rather than null when initialize has not yet set the context.
     */
    public static String GetAndroidId() {
        if (mContext != null) {
            return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return "";
    }

    /**
     * The comparison is case-sensitive and null-safe: a missing key yields null, which gives
     * false.
     */
    private static boolean isInSandBoxMode() {
        String gameEnvironment = getManifestMetaDataString("GameEnvironment");
        Log.d(TAG, "Game environment is: " + gameEnvironment);
        return "sandbox".equals(gameEnvironment);

    }

    /**
     * Returns null when the key is absent, when the app has no meta-data bundle, when mActivity is
     * null (both caught as NullPointerException), or when the package lookup fails; each failure
     * is only logged.
     */
    private static String getManifestMetaDataString(String key) {
        String data = null;

        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager()
                    .getApplicationInfo(
                            mActivity.getPackageName(),
                            PackageManager.GET_META_DATA);

            data = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return data;
    }

    /**
     * Must run before the other methods here, since most of them dereference mActivity or
     * mContext. mActivity is assigned before isInSandBoxMode and initManagerList because both read
     * it. Returns true whenever it completes.
     */
    public static boolean initialize(Context context, Activity activity, OneGameListener listener, int iconId, NotificationInterface nm) {

        mContext = context;
        mActivity = activity;
        mListener = listener;
        mIconId = iconId;
        mIsInSandBoxMode = isInSandBoxMode();

        // Each call builds the manager list afresh, so a recreated activity still delivers every
        // lifecycle event once to each of them.
        initManagerList();
        mNotificationInterface = nm;
        return true;
    }

    /**
     * Hands the activity to each singleton before rebuilding the list. Clearing first means
     * repeated calls never put a manager in twice. The rater and share manager get the activity
     * but are not added to the list, so they receive no lifecycle events from this class.
     */
    private static void initManagerList() {
        OneAppRater.initAppRater(mActivity);
        OnePaymentChannelManager.getInstance().initChannelManager(mActivity);
        OneAdManager.getInstance().initContext(mActivity);
        ShareManager.getInstance().initContext(mActivity);
        RemoteConfigManager.getInstance().initContext(mActivity);

        managerList.clear();
        managerList.add(OneAdManager.getInstance());
        managerList.add(OneAnalyticsManager.getInstance());
        managerList.add(OnePaymentChannelManager.getInstance());
        managerList.add(RemoteConfigManager.getInstance());
    }

    /**
     * Registers each analytics instance with the shared manager in list order; passing a null list
     * throws on iteration.
     */
    public static void AddAnalyticses(List<IOneAnalytics> analysticses) {
        for (IOneAnalytics oneAnalytics : analysticses
        ) {
            OneAnalyticsManager.getInstance().registerAnalystics(oneAnalytics);
        }
    }

    /**
     * Registers channels in list order; which one is used is chosen separately through
     * SetSelectPaymentChannel.
     */
    public static  void AddPaymentChannels(List<IOnePaymentChannel> paymentChannels)
    {
        for (IOnePaymentChannel paymentChannel :
                paymentChannels) {
            OnePaymentChannelManager.getInstance().registerNewPaymentChannel(paymentChannel);
        }
    }

    public static void SetSelectPaymentChannel(String channelName) {
        OnePaymentChannelManager.getInstance().setSelectPaymentChannel(channelName);
    }

    /**
     * Each channel is keyed by its own getName value; registerChannel decides how a repeated name
     * is handled.
     */
    public static void AddAdChannels(List<OneAdChannel> adChannels) {
        for (OneAdChannel adChannel : adChannels
        ) {
            OneAdManager.getInstance().registerChannel(adChannel.getName(), adChannel);
        }
    }


    /**
     * Before initialize has set the listener the task is dropped with only an error log, not
     * queued for later.
     */
    public static void AsyncRun(Runnable task) {
        if (mListener == null) {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
        } else {
            mListener.runOnJavaThread(task);
        }
    }

    public static void AsyncRunOnGLThread(Runnable task) {
        if (mListener == null) {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
        } else {
            mListener.runOnGLThread(task);
        }
    }

    /**
     * Unlike the two methods above, this needs no initialize: it posts straight to the main
     * looper, with the delay in milliseconds.
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    /**
     * This and the forwarders below visit managerList in insertion order; before initialize the
     * list is empty, so they do nothing.
     */
    public static void onCreate(final Bundle savedInstanceState) {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onCreate(savedInstanceState);
        }

    }

    public static void onDestroy() {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onDestroy();
        }

    }

    public static void onPause() {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onPause();
        }

    }

    public static void onResume() {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onResume();
        }

    }

    public static void onStart() {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onStart();

        }
    }


    public static void onStop() {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onStop();
        }
    }

    public static void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Returns true if at least one manager reported handling back; with no managers it returns
     * false.
     */
    public static boolean onBackPressed() {
        boolean isExit = false;
        // every manager is notified, even after one has handled the event
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            if (lifeCycleManager.onBackPressed()) {
                isExit = true;
            }

        }
        return isExit;
    }

    public static void onNewIntent(Intent intent) {
        for (IOneLifeCycle lifeCycleManager : managerList
        ) {
            lifeCycleManager.onNewIntent(intent);
        }

    }


    /**
     * A null or empty name falls back to this app's own package. If starting the market intent
     * throws, for example when no app handles market links, the same id is opened as a web URL
     * instead.
     */
    public static void openApplicationMarket(String pckname) {
        try {
            if (pckname == null || pckname.equals("")) {
                pckname = mActivity.getApplicationContext().getPackageName();
            }
            String strMarketURL = "market://details?id=" + pckname;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(strMarketURL));
            safedkStartActivity(mActivity, marketIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            openLinkBySystem("https://play.google.com/store/apps/details?id=" + pckname);
        }
    }

    /**
     * Has no catch of its own, so a failure here propagates to the caller.
     */
    private static void openLinkBySystem(String link) {
        Intent publicLink = new Intent(Intent.ACTION_VIEW);
        publicLink.setData(Uri.parse(link));
        safedkStartActivity(mActivity, publicLink);
    }


    /**
     * On API 17 and above the real size includes system decorations such as the navigation bar;
     * below that getSize reports only the usable area. Values are pixels and swap with
     * orientation, which is why callers compare both sides.
     */
    public static Point getScreenSize() {
        Display dis = mActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            dis.getRealSize(point);
        } else {
            dis.getSize(point);
        }
        return point;
    }

    // a long-to-short side ratio below 1.5 is treated as a tablet
    public static boolean isPad() {
        Point point = getScreenSize();
        if (point.y > point.x) {
            // The 1.0 forces floating division. Example: 1536x2048 gives 1.33, a pad; 1080x1920
            // gives 1.78, not a pad. Integer division would truncate 1.78 to 1 and call it a pad.
            return point.y * 1.0 / point.x < 1.5;
        } else {
            return point.x * 1.0 / point.y < 1.5;
        }
    }

    public static float getGameDesignWidth() {
        // 768 for pads and 640 otherwise, so the result follows isPad's ratio test.
        return isPad() ? 768 : 640;
    }

    // a long-to-short side ratio of at least 2 is treated as a notch screen
    public static boolean isNotchScreen() {
        Point point = getScreenSize();
        if (point.y > point.x) {
            // Example: 1080x2160 gives exactly 2.0 and counts; 1080x2159 gives 1.999 and does not.
            return point.y * 1.0 / point.x >= 2;
        } else {
            return point.x * 1.0 / point.y >= 2;
        }
    }

    /**
     * Returns the manifest versionName, or an empty string if the own package cannot be found.
     */
    public static String getVersion() {
        String version = "";
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Held only in memory; it stays null until setChannelName is called.
     */
    private static String mChannelName = null;

    public static String getChannelName() {
        return mChannelName;
    }

    public static void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    // total device memory in megabytes
    public static long getTotalMemory() {
        long totalMemory = 0;

        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            //Default is 0
        }

        // SDK_INT above 15 means API 16 or later, where MemoryInfo.totalMem is available and
        // reports bytes.
        if (sdkVersion > 15) {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } else {
            FileReader fReader = null;
            BufferedReader bReader = null;
            try {
                fReader = new FileReader("/proc/meminfo");
                bReader = new BufferedReader(fReader);
                // The first line of /proc/meminfo is the MemTotal entry, written as name, value in
                // kB, unit; splitting on whitespace puts the value at index 1, and multiplying by
                // 1024 converts it to bytes so both branches end in bytes.
                String line = bReader.readLine();
                String[] lineFields = line.split("\\s+");
                totalMemory = Integer.parseInt(lineFields[1]) * 1024;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fReader != null && bReader != null) {
                        fReader.close();
                        bReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Integer division truncates: 3,900,000,000 bytes gives 3719 MB. If the file read fails,
        // totalMemory is still 0 and so is the result.
        return totalMemory / (1024 * 1024);
    }

    public static void vibrateShort() {
        // The duration is passed as seconds, so this is 20 ms; vibrateLong uses 0.1f, which is 100
        // ms.
        float timeInSeconds = 0.02f;
        Cocos2dxHelper.vibrate(timeInSeconds);
        Log.d(TAG, "vibrateShort");
    }

    public static void vibrateLong() {
        float timeInSeconds = 0.1f;
        Cocos2dxHelper.vibrate(timeInSeconds);
        Log.d(TAG, "vibrateLong");
    }

    /**
     * Requests a ReviewInfo from the Play review API, then launches the review flow on the stored
     * activity. Success and failure are only logged, and nothing is reported back to the caller.
     */
    public static void launchAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(mContext);
        Activity activity = mActivity; // Activity is used to launch the review flow
        Task<ReviewInfo> task = manager.requestReviewFlow();
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.e(TAG, "app review onComplete");
                        }
                    });
                } else {
                    Log.e(TAG, "app review onComplete: " + task.getException().getMessage());
                }
            }
        });
        // A failed request reaches both this listener and the else branch above, so it is logged
        // twice.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "app review onFailure:" + e.getMessage());
            }
        });
    }

    /**
     * Logs a fixed marker, then starts the intent on the given activity. A null intent returns
     * silently, while a null activity throws.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {

            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if(intent == null)
                return;
            activity.startActivity(intent); return;

    }
}
