// Stand-in for Google Play services' com.google.android.gms.iid.InstanceIDListenerService, written
// for this project because no registry here serves play-services-iid.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
