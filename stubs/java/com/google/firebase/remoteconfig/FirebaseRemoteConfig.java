/*
 * Stand-in for Firebase Remote Config, which can't be reached here. Its server side holds only
 * the values that a test's own call puts there (putServerValue); fetch copies them, activate
 * makes the fetched values the active ones.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int LAST_FETCH_STATUS_SUCCESS = 1;

    private static final Map<String, String> sServerValues = new HashMap<>();
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mFetched = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private int mLastFetchStatus = 0;

    /** Test hook: the value that the server serves for this key. */
    public static void putServerValue(String key, String value) {
        sServerValues.put(key, value);
    }

    public static FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void fetch() {
        mFetched.clear();
        mFetched.putAll(sServerValues);
        mLastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
    }

    public void activate() {
        mActive.clear();
        mActive.putAll(mFetched);
    }

    public String getString(String key) {
        if (mActive.containsKey(key)) {
            return mActive.get(key);
        }
        return mDefaults.containsKey(key) ? mDefaults.get(key) : "";
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mLastFetchStatus);
    }
}
