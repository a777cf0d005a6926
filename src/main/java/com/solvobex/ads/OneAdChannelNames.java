/*
 * String constants naming the ad channels; OneAdChannelMax returns the UpArpu one from getName.
 */
package com.solvobex.ads;

public class OneAdChannelNames {
    public static String AD_CHANNEL_FACEBOOK = "Facebook";
    public static String AD_CHANNEL_ADMOB = "AdMob";
    public static String AD_CHANNEL_VUNGLE = "Vungle";
    public static String AD_CHANNEL_APPLOVIN = "Applovin";
    public static String AD_CHANNEL_UPARPU = "UpArpu";
}
