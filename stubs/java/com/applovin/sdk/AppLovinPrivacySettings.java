/*
 * Stand-in for the AppLovin SDK's privacy settings; there is no ad server here to tell them to.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
