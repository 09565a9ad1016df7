// Stand-in for the Google Mobile Ads SDK's AdListener: banner ad events.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad was loaded (the SDK's onAdLoaded). */
    public void o() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
