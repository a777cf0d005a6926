/*
 * Stand-in for the Audience Network native ad template: a plain view of the template's height
 * naming the ad's placement.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        TextView view = new TextView(context);
        view.setText("Sponsored: " + nativeAd.getPlacementId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
