// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad request with no targeting.
// There is no ad server here, so a request carries nothing; it is built through Builder.build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
