package com.drabeza.carrierbilling.analytics;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Mapper Interface for an host app to communicate with Carrier Billing SDK and log analytics events.
 */

public interface AnalyticsEventLogger {

    /**
     * Implementations receive event names unchanged from AnalyticsManager, so the name itself is
     * the event key.
     */
    void logEvent(@NonNull final String eventName);

    void logEvent(@NonNull final String eventName, @NonNull final Map<String, String> params);

}
