// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdView, written for this
// project because no registry here serves play-services-ads. A banner is a TextView showing
// "Ad: <unit id>"; a tap reports onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads without checks, whereas AdMob throws IllegalStateException unless the ad size and unit
     * id are set first.
     */
    public void loadAd(AdRequest request) {
        setText("Ad: " + adUnitId);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
