// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdListener, written for this
// project because no registry here serves play-services-ads.
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad and onAdOpened, which AdMob's AdListener has.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
