/*
 * Both loaders hand the work to Utils.loadFullScreenAd/loadBannerAd with a Runnable that sets this
 * class's clickFlag, so ad-type "0" clicks are tracked apart from Utils.clickFlag.
 */
package com.online.drivinglicenceapp.utils;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Ad loaders for ad type "0"; the loading itself is shared with Utils.
 */
public class UtilsGoogle {

    /** Set when an ad loaded by this class is clicked. */
    public static boolean clickFlag;
    /** The task item whose page shows the full-screen ad; 0 when no task page does. */
    public static int itemIdUpdate;

    /**
     * The slot picks key1 (0) or key2, and tabId picks the array element; a missing unit id loads
     * nothing.
     */
    public static void FullScreenAdLoad(int slot, int tabId, Context context) {
        Utils.loadFullScreenAd(slot, tabId, context, new Runnable() {
            @Override
            public void run() {
                clickFlag = true;
            }
        });
    }

    public static void BannerAdLoad(int slot, int tabId, LinearLayout container, Context context) {
        Utils.loadBannerAd(slot, tabId, container, context, new Runnable() {
            @Override
            public void run() {
                clickFlag = true;
            }
        });
    }
}
