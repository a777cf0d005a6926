/*
 * Stand-in for the UP ad SDK's offer: the app it promotes and its links.
 */
package com.up.ads.adapter.common;

public class OfferData {
    public String clickTracking;
    public String clickUrl;
    public String packageName;

    public OfferData(String packageName, String clickUrl, String clickTracking) {
        this.packageName = packageName;
        this.clickUrl = clickUrl;
        this.clickTracking = clickTracking;
    }
}
