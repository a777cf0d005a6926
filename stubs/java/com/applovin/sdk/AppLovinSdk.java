/*
 * Stand-in for the AppLovin SDK, which can't be reached here: initialization completes at once
 * and calls back later on the main thread, as the real one does.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";

    private static AppLovinSdk sInstance;

    private final AppLovinSdkConfiguration mConfiguration = new AppLovinSdkConfiguration();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdkConfiguration configuration = getInstance(context).getConfiguration();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return mConfiguration;
    }
}
