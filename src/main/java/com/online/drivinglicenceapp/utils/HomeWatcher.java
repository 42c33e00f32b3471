/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and reports Home ("homekey") to onHomePressed and
 * Recent apps ("recentapps") to onHomeLongPressed. The receiver reads listener on every broadcast,
 * so the listener may be set before or after startWatch. startWatch registers the receiver on the
 * context given to the constructor.
 */
package com.online.drivinglicenceapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports Home and Recent-apps presses, seen as ACTION_CLOSE_SYSTEM_DIALOGS broadcasts with reason
 * "homekey" or "recentapps".
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts without a reason and any that arrive before a listener is set are
            // dropped; other reasons fall through both checks.
            if (reason == null || listener == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                listener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                // The Recent apps key is reported through the method named onHomeLongPressed.
                listener.onHomeLongPressed();
            }
        }
    };

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // API 33 is Android 13; from that level registerReceiver takes the export flag, and older
        // levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            // A system broadcast, but API 33+ asks every dynamic receiver for an export flag.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
