package com.drabeza.carrierbilling.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's own private shared preferences.
 */
public class PreferenceUtil {

    private static final String PREFERENCES_NAME = "carrier_billing_sdk_preferences";

    private final SharedPreferences mPreferences;

    public PreferenceUtil(Context context) {
        // The application context keeps this object from holding on to an Activity.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean readBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        // apply() makes the new value readable here at once but writes it to disk later, and never
        // reports a failed write.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void writeLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void removeValue(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
