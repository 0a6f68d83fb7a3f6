/*
 * Holds a profile-data payload made of user and install ids, a two-level string map and a
 * requester timestamp set when the object is built. The with* methods set one field and return
 * this for chaining, while the plain getters and setters expose the same fields one by one.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

@KeepGettersSetters
public class ProfileData {
    private String userId;
    private String appInstallId;
    /**
     * Outer keys map to inner string-to-string maps; the map is kept by reference, so later
     * changes to the caller's map show up here.
     */
    private Map<String, Map<String, String>> data;
    private Long requesterLocalTime;

    public ProfileData() {
        // Milliseconds since the epoch, taken from Date.getTime() at construction;
        // setRequesterLocalTime can replace it.
        this.requesterLocalTime = new Date().getTime();
    }

    public ProfileData withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ProfileData withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public ProfileData withData(Map<String, Map<String, String>> data) {
        this.data = data;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public Map<String, Map<String, String>> getData() {
        return data;
    }

    public void setData(Map<String, Map<String, String>> data) {
        this.data = data;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }
}
