/*
 * Holds the fields of an authentication request, matching AccountLinkRequest field for field: user
 * and install ids, platform id, credential and extra-info maps, and a creation timestamp. Each
 * with method assigns one field and returns this for chaining, while the getters and setters give
 * the same access one field at a time. No field is validated, so any of them may stay null until
 * it is set.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

/**
 * Requests details for user authentication
 */
@KeepGettersSetters
public class CredentialAuthRequest {

    private String userId;
    private String appInstallId;
    private Integer authenticationPlatformId;
    private Map<String, String> credentials;
    private Map<String, String> extraInfo;
    /**
     * Taken from new Date() at construction in epoch milliseconds, so a request built early and
     * sent later still carries the earlier time unless setRequesterLocalTime replaces it.
     */
    private Long requesterLocalTime = new Date().getTime();

    public CredentialAuthRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CredentialAuthRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public CredentialAuthRequest withAuthenticationPlatformId(Integer authenticationPlatformId) {
        this.authenticationPlatformId = authenticationPlatformId;
        return this;
    }

    /**
     * Fits the maps returned by LoginCredentials.getCredentials and getExtraInfo; the reference is
     * kept, not copied.
     */
    public CredentialAuthRequest withCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
        return this;
    }

    public CredentialAuthRequest withExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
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

    public Integer getAuthenticationPlatformId() {
        return authenticationPlatformId;
    }

    public void setAuthenticationPlatformId(Integer authenticationPlatformId) {
        this.authenticationPlatformId = authenticationPlatformId;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public Map<String, String> getCredentials() {
        return credentials;
    }

    public void setCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
