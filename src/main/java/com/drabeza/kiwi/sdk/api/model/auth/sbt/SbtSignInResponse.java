/*
 * Carries the result of a sign-in: the sign-in status and message, an AccountProfile, and a second
 * status of type LinkSubscriptionWithAccountResultStatus kept apart from the main one. Fields are
 * filled through the constructors, setters, or with-methods that return the same instance for
 * chaining.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtSignInResponse {

    /**
     * Defaults to UNKNOWN_ERROR, so an unfilled response never reads as SUCCESS.
     */
    private SbtSignInResultStatus status = SbtSignInResultStatus.UNKNOWN_ERROR;
    /**
     * Has no default and neither constructor sets it, so it is null until
     * setLinkSubscriptionStatus or withLinkSubscriptionStatus runs, and readers must handle null.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus;
    private String statusMessage;
    /**
     * Null unless set; an instance built with the two-argument constructor carries only status and
     * message.
     */
    private AccountProfile accountProfile;

    public SbtSignInResponse() {
    }

    /**
     * Leaves linkSubscriptionStatus and accountProfile null; a null status passed here replaces
     * the UNKNOWN_ERROR default.
     */
    public SbtSignInResponse(SbtSignInResultStatus status, String statusMessage) {
        this.statusMessage = statusMessage;
        this.status = status;
    }

    public SbtSignInResultStatus getStatus() {
        return status;
    }

    public void setStatus(SbtSignInResultStatus status) {
        this.status = status;
    }

    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionStatus() {
        return linkSubscriptionStatus;
    }

    public void setLinkSubscriptionStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus) {
        this.linkSubscriptionStatus = linkSubscriptionStatus;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public SbtSignInResponse withStatus(SbtSignInResultStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Mutates and returns this instance, not a copy, so every holder of the object sees the
     * change.
     */
    public SbtSignInResponse withLinkSubscriptionStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus) {
        this.linkSubscriptionStatus = linkSubscriptionStatus;
        return this;
    }

    public SbtSignInResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public SbtSignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    @Override
    public String toString() {
        // Prints both status fields, showing linkSubscriptionStatus as null when it was never set.
        return "SbtSignInResponse{" +
                "status=" + status +
                ", linkSubscriptionStatus=" + linkSubscriptionStatus +
                ", statusMessage='" + statusMessage + '\'' +
                ", accountProfile=" + accountProfile +
                '}';
    }
}
