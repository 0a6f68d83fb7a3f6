// Stand-in for the Swrve SDK's SwrveConfig (com.swrve.sdk.config), written from this project's callers.
package com.swrve.sdk.config;

import android.app.NotificationChannel;

/**
 * The settings a Swrve instance is created with.
 */
public class SwrveConfig {
    private boolean useHttpsForEventsUrl;
    private boolean useHttpsForContentUrl;
    private String appVersion;
    private String userId;
    private boolean pushEnabled;
    private NotificationChannel defaultNotificationChannel;

    public boolean isUseHttpsForEventsUrl() {
        return useHttpsForEventsUrl;
    }

    public void setUseHttpsForEventsUrl(boolean useHttpsForEventsUrl) {
        this.useHttpsForEventsUrl = useHttpsForEventsUrl;
    }

    public boolean isUseHttpsForContentUrl() {
        return useHttpsForContentUrl;
    }

    public void setUseHttpsForContentUrl(boolean useHttpsForContentUrl) {
        this.useHttpsForContentUrl = useHttpsForContentUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public NotificationChannel getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }

    public void setDefaultNotificationChannel(NotificationChannel defaultNotificationChannel) {
        this.defaultNotificationChannel = defaultNotificationChannel;
    }
}
