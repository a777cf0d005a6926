/*
 * Wraps Firebase Remote Config behind a singleton. initContext takes the Firebase instance. The
 * game sets defaults, fetches, activates, then reads values as strings by key. The lifecycle
 * callbacks do nothing, and the two that return a value report the event as unhandled.
 */
package com.solvobex.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvobex.onesdk.IOneLifeCycle;

import java.util.Map;

/**
 * Remote config values from Firebase, with defaults set by the game.
 */
public class RemoteConfigManager implements IOneLifeCycle {
    private static RemoteConfigManager mInstance;

    private FirebaseRemoteConfig mRemoteConfig;

    public static RemoteConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new RemoteConfigManager();
        }
        return mInstance;
    }

    /**
     * Must run before any other method here, since every one uses mRemoteConfig, which stays null
     * until then.
     */
    public void initContext(Activity activity) {
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void setDefaultRemoteConfig(Map<String, Object> defaults) {
        // Runs asynchronously, and its result is not awaited.
        mRemoteConfig.setDefaultsAsync(defaults);
    }

    public void fetchRemoteConfig() {
        // Asynchronous: fetched values stay inactive until activateRemoteFetched, and
        // getRemoteConfig keeps returning the earlier ones until then.
        mRemoteConfig.fetch();
    }

    public void activateRemoteFetched() {
        mRemoteConfig.activate();
    }

    /**
     * The activated value, else the default, else an empty string.
     */
    public String getRemoteConfig(String key) {
        return mRemoteConfig.getString(key);
    }

    public boolean isRemoteConfigsReady() {
        // True once the last fetch succeeded, even if those values have not yet been activated.
        return mRemoteConfig.getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS;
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

    /**
     * Returning false leaves the result for the other managers and the activity.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
