/*
 * Stand-in for the MAX ad formats.
 */
package com.applovin.mediation;

/**
 * The real class also has MREC formats.
 */
public class MaxAdFormat {
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String mLabel;

    private MaxAdFormat(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
