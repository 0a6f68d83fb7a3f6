// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
package com.google.android.gms.common;

import android.content.Context;

/**
 * Checks whether Play services can be used. The services here are the stand-ins in this source
 * root, which ship with the app, so they are present whenever this class is.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; the real check inspects the device.
        return ConnectionResult.SUCCESS;
    }
}
