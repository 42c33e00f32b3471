// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, written for
// this project because no registry here serves play-services-base.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
