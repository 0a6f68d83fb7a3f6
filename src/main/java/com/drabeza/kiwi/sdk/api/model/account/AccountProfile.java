package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;
import java.util.Set;

/**
 * Represents a Kiwi Account Profile.
 */
@Keep
@KeepClassMemberNames
public class AccountProfile {

    /**
     * These three fields are package-private, so code in this package can set them without the
     * setters. Only platformSignedIn is private.
     */
    AccountInfo accountInfo;
    Set<Subscription> subscriptions;
    Set<AccountCredentialInfo> credentialsInfo;
    /**
     * Nested map: outer key to an inner key/value map; both levels take part in equals and
     * hashCode.
     */
    Map<String, Map<String, String>> context;
    private AuthenticationPlatform platformSignedIn;

    /**
     * Create an AccountProfile
     */
    public AccountProfile() {

    }

    /**
     * Get the {@link AccountInfo}
     *
     * @return the AccountInfo instance
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Set the {@link AccountInfo}
     *
     * @param accountInfo the AccountInfo instance
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Get the {@link Subscription} set
     *
     * @return the set of subscriptions
     */
    public Set<Subscription> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Set the {@link Subscription} set
     *
     * @param subscriptions the set of subscriptions
     */
    public void setSubscriptions(Set<Subscription> subscriptions) {
        // Stores the caller's set by reference.
        this.subscriptions = subscriptions;
    }

    /**
     * Gets a map with the last updated context
     *
     * @return
     */
    public Map<String, Map<String, String>> getContext() {
        return context;
    }

    /**
     * Sets a map with the last updated context
     *
     * @param context
     */
    public void setContext(Map<String, Map<String, String>> context) {
        this.context = context;
    }

    /**
     * Get the platform signed in
     *
     * @return
     */
    public AuthenticationPlatform getPlatformSignedIn() {
        return platformSignedIn;
    }

    /**
     * Set the platform signed in
     *
     * @param platformSignedIn
     */
    public void setPlatformSignedIn(AuthenticationPlatform platformSignedIn) {
        this.platformSignedIn = platformSignedIn;
    }

    /**
     * Gets a set of {@link AccountCredentialInfo}
     *
     * @return
     */
    public Set<AccountCredentialInfo> getCredentialsInfo() {
        return credentialsInfo;
    }

    /**
     * Sets a set of {@link AccountCredentialInfo}
     *
     * @param credentialsInfo
     */
    public void setCredentialsInfo(Set<AccountCredentialInfo> credentialsInfo) {
        // Stores the caller's set by reference; set membership relies on AccountCredentialInfo's
        // equals and hashCode.
        this.credentialsInfo = credentialsInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null && getClass() == o.getClass()) {
            AccountProfile that = (AccountProfile) o;

            // Compares the nested AccountInfo, both sets and the context map by value.
            // platformSignedIn is compared with ==, which is exact for an enum and matches two
            // nulls.
            return (accountInfo != null ? accountInfo.equals(that.accountInfo) : that.accountInfo == null) && (subscriptions != null ?
                    subscriptions.equals(that.subscriptions) : that.subscriptions == null)
                    && (credentialsInfo != null ? credentialsInfo.equals(that.credentialsInfo) : that.credentialsInfo == null)
                    && (context != null ? context.equals(that.context) : that.context == null) && platformSignedIn == that.platformSignedIn;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors the field order of equals. The enum hash contribution is identity based and not
        // stable between runs.
        int result = (accountInfo != null ? accountInfo.hashCode() : 0);
        result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
        result = 31 * result + (credentialsInfo != null ? credentialsInfo.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (platformSignedIn != null ? platformSignedIn.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AccountProfile{" +
                "accountInfo=" + accountInfo +
                ", subscriptions=" + subscriptions +
                ", credentialsInfo=" + credentialsInfo +
                ", context=" + context +
                ", platformSignedIn=" + platformSignedIn +
                '}';
    }
}
