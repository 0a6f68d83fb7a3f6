/*
 * Holds the fields of a request that links a login credential to a user: user and install ids, a
 * platform id, credential and extra-info string maps, and the time the object was built. Callers
 * fill it by chaining the with methods, each of which sets one field and returns the same
 * instance, or through the plain setters. Nothing is checked here, so any field left unset stays
 * null.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

@KeepGettersSetters
public class AccountLinkRequest {

    private String userId;
    private String appInstallId;
    private Integer authenticationPlatformId;
    private Map<String, String> credentials;
    private Map<String, String> extraInfo;
    /**
     * Stamped once with the device clock, in epoch milliseconds, when the object is created rather
     * than when it is sent; setRequesterLocalTime is the only way to change it afterwards.
     */
    private Long requesterLocalTime = new Date().getTime();

    public AccountLinkRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AccountLinkRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public AccountLinkRequest withAuthenticationPlatformId(Integer authenticationPlatformId) {
        this.authenticationPlatformId = authenticationPlatformId;
        return this;
    }

    /**
     * Stores the caller's map reference as it is, so later changes to that map show up in this
     * request.
     */
    public AccountLinkRequest withCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
        return this;
    }

    /**
     * Same as withCredentials: the map is kept by reference and may be null.
     */
    public AccountLinkRequest withExtraInfo(Map<String, String> extraInfo) {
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
