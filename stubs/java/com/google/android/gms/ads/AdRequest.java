// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad request with no targeting.
// There is no ad server here, so a request carries nothing; it is built through Builder.c().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Builds the request (the SDK's build()). */
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
