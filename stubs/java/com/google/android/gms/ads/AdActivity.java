// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdActivity, written for this
// project because no registry here serves play-services-ads. Shows the interstitial's unit id full
// screen: a tap reports onAdClicked and finishes, Back reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity {

    static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    private AdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (InterstitialAd.showing != null) {
            listener = InterstitialAd.showing.adListener;
            InterstitialAd.showing = null;
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setText("Ad: " + getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // A tap finishes without onAdClosed, whereas AdMob reports onAdClosed whenever the
                // interstitial is dismissed.
                finish();
            }
        });
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        super.onBackPressed();
    }
}
