// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner for the given width in dp, at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
