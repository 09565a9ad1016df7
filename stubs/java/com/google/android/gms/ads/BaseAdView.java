// Stand-in for the Google Mobile Ads SDK's BaseAdView: a banner ad view. There is no ad server,
// so every load answers "no fill" to the listener, posted on the main looper like the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    /** No ad is requested from a server, so the unit id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is shown, so the size is not used. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener set when the answer arrives gets it, as with the SDK. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
                }
            }
        });
    }
}
