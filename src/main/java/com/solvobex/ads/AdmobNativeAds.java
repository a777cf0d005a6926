package com.solvobex.ads;

import android.widget.Button;
import android.widget.TextView;

import com.solvobex.thirdparty.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the views of the admob_native_ads layout from a loaded ad.
 */
public class AdmobNativeAds {

    public static void render(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToActionView);

        // The view registers the ad's impressions and clicks once it holds the ad.
        adView.setNativeAd(nativeAd);
    }
}
