// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.InterstitialAd, written for
// this project because no registry here serves play-services-ads. loadAd completes at once; show()
// opens AdActivity, which reports the tap or close to this ad's listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {

    /** The interstitial AdActivity is showing; read by AdActivity. */
    static InterstitialAd showing;

    private final Context context;
    private String adUnitId;
    AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no unit-id check here, unlike AdMob, which throws IllegalStateException if loadAd
     * runs before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.EXTRA_AD_UNIT_ID, adUnitId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
