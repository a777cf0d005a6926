/*
 * Checks that remote config values come from the defaults until fetched server values are
 * activated; FirebaseRemoteConfig.putServerValue sets what a fetch returns.
 */
package com.solvobex.config;

import static org.junit.Assert.assertEquals;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;

public class RemoteConfigManagerTest extends GameTestBase {

    @Test
    public void defaultsUntilTheFetchedValuesAreActivated() {
        OneSDKJNIBridge.setDefaultRemoteConfig("{\"lives\": 5, \"shop_open\": true}");
        // This truncated JSON is ignored, so lives stays at the earlier default of 5 rather than
        // 9.
        OneSDKJNIBridge.setDefaultRemoteConfig("{\"lives\": 9");
        FirebaseRemoteConfig.putServerValue("lives", "7");
        assertEquals("5", OneSDKJNIBridge.getRemoteConfig("lives"));

        OneSDKJNIBridge.fetchRemoteConfig();
        // Fetching makes the config ready but leaves the served value unchanged until activation.
        assertEquals(1, OneSDKJNIBridge.isRemoteConfigReady());
        assertEquals("5", OneSDKJNIBridge.getRemoteConfig("lives"));

        OneSDKJNIBridge.activateRemoteFetched();
        assertEquals("7", OneSDKJNIBridge.getRemoteConfig("lives"));
        // A JSON boolean default comes back as the string "true", and an unknown key yields the
        // empty string.
        assertEquals("true", OneSDKJNIBridge.getRemoteConfig("shop_open"));
        assertEquals("", OneSDKJNIBridge.getRemoteConfig("unknown"));
    }
}
