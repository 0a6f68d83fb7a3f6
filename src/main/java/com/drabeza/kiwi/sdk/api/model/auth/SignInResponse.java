/*
 * Carries a sign-in outcome: the result status and the parent's authentication status are fixed at
 * construction, while an account profile and a subscription-link status are attached afterwards
 * through setters.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignInResponse extends AuthenticationIntegrationResponse {

    /**
     * The constructor does not set this, so it stays null unless
     * setLinkSubscriptionWithAccountResultStatus is called.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus;

    /**
     * Null until setAccountProfile or withAccountProfile assigns it.
     */
    private AccountProfile accountProfile;

    private final SignInResultStatus signInResultStatus;

    public SignInResultStatus getSignInResultStatus() {
        return signInResultStatus;
    }

    public SignInResponse(SignInResultStatus signInResultStatus,
                          AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.signInResultStatus = signInResultStatus;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    /**
     * Changes this same object and returns it, so new SignInResponse(status,
     * authStatus).withAccountProfile(profile) builds and fills the response in one expression.
     */
    public SignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;

        return this;
    }

    public void setLinkSubscriptionWithAccountResultStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus) {
        this.linkSubscriptionWithAccountResultStatus = linkSubscriptionWithAccountResultStatus;
    }

    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionWithAccountResultStatus() {
        return linkSubscriptionWithAccountResultStatus;
    }

    @Override
    public String toString() {
        // Unlike the sibling responses, this text leaves out the parent's authentication
        // integration status and shows only this class's three fields.
        return "SignInResponse{" +
                "signInResultStatus=" + signInResultStatus +
                ", linkSubscriptionWithAccountResultStatus=" + linkSubscriptionWithAccountResultStatus +
                ", accountProfile=" + accountProfile +
                '}';
    }
}
