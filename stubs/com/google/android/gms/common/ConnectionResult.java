// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): its result codes.
package com.google.android.gms.common;

/**
 * Result codes of a Play services availability check.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
