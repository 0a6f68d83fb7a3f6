/*
 * Holds a sign-in request: user and install ids, the platform id, the credential map, a flag to
 * skip credential status validation, and the time the object was built. Unlike AccountLinkRequest
 * and CredentialAuthRequest it has no extraInfo map. Fields are set by chaining the with methods,
 * which return this, or through the setters.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

@KeepGettersSetters
public class SignInRequest {

    private String userId;
    private String appInstallId;
    /**
     * A boxed Boolean, so it has three states; it stays null unless
     * withSkipCredentialStatusValidation or its setter is called.
     */
    private Boolean skipCredentialStatusValidation;
    private Integer authenticationPlatformId;
    private Map<String, String> credentials;
    /**
     * Epoch milliseconds from the device clock at construction; a request built early and sent
     * later carries the earlier time unless the setter replaces it.
     */
    private Long requesterLocalTime = new Date().getTime();

    public SignInRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SignInRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SignInRequest withAuthenticationPlatformId(Integer authenticationPlatformId) {
        this.authenticationPlatformId = authenticationPlatformId;
        return this;
    }

    /**
     * Keeps the caller's map, for example one from LoginCredentials.getCredentials, without
     * copying it.
     */
    public SignInRequest withCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
        return this;
    }

    public SignInRequest withSkipCredentialStatusValidation(Boolean skipCredentialStatusValidation) {
        this.skipCredentialStatusValidation = skipCredentialStatusValidation;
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

    public Boolean getSkipCredentialStatusValidation() {
        return skipCredentialStatusValidation;
    }

    public void setSkipCredentialStatusValidation(Boolean skipCredentialStatusValidation) {
        this.skipCredentialStatusValidation = skipCredentialStatusValidation;
    }
}
