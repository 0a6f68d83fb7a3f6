package com.drabeza.carrierbilling.analytics;

import com.drabeza.carrierbilling.util.LogUtils;

import java.util.Map;

/**
 * Manager that forwards events to the logger provided by the host app.
 */

public class AnalyticsManager {

    /**
     * Static, so every AnalyticsManager call forwards to the logger given to the most recently
     * built instance.
     */
    private static AnalyticsEventLogger iEventLogger;
    private static AnalyticsManager sInstance;

    /**
     * Each construction replaces both the shared logger and the shared instance; a null logger
     * turns forwarding off but local debug logging stays on.
     */
    public AnalyticsManager(AnalyticsEventLogger eventLogger) {
        iEventLogger = eventLogger;
        sInstance = this;
    }

    /** The most recently built instance, or null when the host set no logger. */
    public static AnalyticsManager getInstance() {
        return sInstance;
    }


    public void logEvent(final String eventName) {
        LogUtils.LOGD(AnalyticsManager.class.getSimpleName(), "Logging event: " + eventName);

        // Without a logger the event is only written to the debug log and then dropped.
        if (iEventLogger != null) {
            iEventLogger.logEvent(eventName);
        }
    }

    public void logEvent(final String eventName, final Map<String, String> params) {
        LogUtils.LOGD(AnalyticsManager.class.getSimpleName(), "Logging event: " + eventName);
        // The params map is printed through its toString, so a null map logs as "null" and is
        // still forwarded.
        LogUtils.LOGD(AnalyticsManager.class.getSimpleName(), "With this attributes: " + params);

        if (iEventLogger != null) {
            iEventLogger.logEvent(eventName, params);
        }
    }

}
