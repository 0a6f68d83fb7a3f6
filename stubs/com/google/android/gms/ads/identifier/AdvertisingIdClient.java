// Stand-in for Google Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * The device's advertising id (made at random once per process) and whether the user limited ad
 * tracking (off until set).
 */
public class AdvertisingIdClient {
    private static String advertisingId;
    private static boolean limitAdTrackingEnabled;

    /** The id and the limit-ad-tracking choice as they stand now. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    /**
     * Any thread is fine here; Play services throws IllegalStateException on the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (advertisingId == null) {
            advertisingId = UUID.randomUUID().toString();
        }
        return new Info(advertisingId, limitAdTrackingEnabled);
    }

    /** The user's choice to limit ad tracking. */
    public static synchronized void setLimitAdTrackingEnabled(boolean enabled) {
        limitAdTrackingEnabled = enabled;
    }
}
