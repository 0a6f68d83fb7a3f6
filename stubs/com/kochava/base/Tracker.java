// Stand-in for the Kochava install-attribution Tracker (com.kochava.base); nothing is sent anywhere.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the last configuration it was given, so a run can read it back, and logs it.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    private static Configuration configuration;

    /** The settings the tracker starts with. */
    public static class Configuration {
        private final Context context;
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public String getAppGuid() {
            return appGuid;
        }

        public int getLogLevel() {
            return logLevel;
        }
    }

    public static synchronized void configure(Configuration configuration) {
        // Only stored and logged; the Kochava SDK starts tracking and sends install data.
        Tracker.configuration = configuration;
        Log.i(TAG, "configure appGuid=" + configuration.getAppGuid() + " logLevel=" + configuration.getLogLevel());
    }

    /** The last configuration given, or null. */
    public static synchronized Configuration getConfiguration() {
        return configuration;
    }
}
