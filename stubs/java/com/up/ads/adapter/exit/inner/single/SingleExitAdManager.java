/*
 * Stand-in for the UP ad SDK's manager of one exit ad: registered under its name when made, it
 * holds the callback, the offer and its portrait and landscape pictures.
 */
package com.up.ads.adapter.exit.inner.single;

import android.graphics.Bitmap;

import com.up.ads.adapter.common.OfferData;
import com.up.ads.adapter.exit.inner.ExitAdCallback;

import java.util.HashMap;
import java.util.Map;

public class SingleExitAdManager {
    private static final Map<String, SingleExitAdManager> sManagers = new HashMap<>();

    private final ExitAdCallback mCallback;
    private final OfferData mOfferData;
    private final Bitmap mPortraitImage;
    private final Bitmap mLandscapeImage;

    public SingleExitAdManager(String name, ExitAdCallback callback, OfferData offerData,
                               Bitmap portraitImage, Bitmap landscapeImage) {
        mCallback = callback;
        mOfferData = offerData;
        mPortraitImage = portraitImage;
        mLandscapeImage = landscapeImage;
        sManagers.put(name, this);
    }

    public static SingleExitAdManager getByName(String name) {
        return sManagers.get(name);
    }

    public ExitAdCallback getCallback() {
        return mCallback;
    }

    public OfferData getOfferData() {
        return mOfferData;
    }

    public Bitmap getPortraitImage() {
        return mPortraitImage;
    }

    public Bitmap getLandscapeImage() {
        return mLandscapeImage;
    }
}
