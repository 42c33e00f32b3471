/*
 * Receives instance ID token refresh callbacks and only passes them on to the default
 * implementation.
 */
package com.online.drivinglicenceapp.GcmService;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
