package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Holds a credential of an Authentication Platform and its status.
 */
@Keep
@KeepClassMemberNames
public class AccountCredentialInfo {

    /**
     * All three fields may be null; equals and hashCode accept null for each.
     */
    private AuthenticationPlatform authenticationPlatform;
    private AccountCredentialStatus status;
    private String key;

    /**
     * Create an AccountCredentialInfo
     */
    public AccountCredentialInfo() {

    }

    /**
     * Get the {@link AuthenticationPlatform} for this credential info
     *
     * @return the {@link AuthenticationPlatform} instance
     */
    public AuthenticationPlatform getAuthenticationPlatform() {
        return authenticationPlatform;
    }

    /**
     * Set the {@link AuthenticationPlatform} for this credential info
     *
     * @param authenticationPlatform the {@link AuthenticationPlatform} instance
     */
    public void setAuthenticationPlatform(AuthenticationPlatform authenticationPlatform) {
        this.authenticationPlatform = authenticationPlatform;
    }

    /**
     * Get the {@link AccountCredentialStatus} of this credential info
     *
     * @return the {@link AccountCredentialStatus} instance
     */
    public AccountCredentialStatus getStatus() {
        return status;
    }

    /**
     * Set the {@link AccountCredentialStatus} of this credential info
     *
     * @param status the {@link AccountCredentialStatus} value
     */
    public void setStatus(AccountCredentialStatus status) {
        this.status = status;
    }

    /**
     * Get the credential key
     *
     * @return the credential key
     */
    public String getKey() {
        return key;
    }

    /**
     * Set the credential key
     *
     * @param key the credential key
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass rather than instanceof, so a subclass instance never equals a plain
        // AccountCredentialInfo.
        if (o != null && getClass() == o.getClass()) {
            AccountCredentialInfo accountCredentialInfo = (AccountCredentialInfo) o;

            // Platform and status are compared with ==. This is exact for enum constants and
            // treats two nulls as equal. The key is compared by value.
            return authenticationPlatform == accountCredentialInfo.authenticationPlatform && status == accountCredentialInfo.status &&
                    (key != null ? key.equals(accountCredentialInfo.key) : accountCredentialInfo.key == null);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Field order here matches equals. Enum hashCode is identity based, so this value can
        // differ between JVM runs and should not be stored.
        int result = (authenticationPlatform != null ? authenticationPlatform.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes the credential key verbatim.
        return "AccountCredentialInfo{" +
                "authenticationPlatform=" + authenticationPlatform +
                ", status=" + status +
                ", key='" + key + '\'' +
                '}';
    }
}
