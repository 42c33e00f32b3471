// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdRequest, written for this
// project because no registry here serves play-services-ads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builder has only build(), with no targeting options, unlike AdMob.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
