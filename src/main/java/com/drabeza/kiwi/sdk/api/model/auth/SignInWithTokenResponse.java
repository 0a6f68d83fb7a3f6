/*
 * Holds a token sign-in result status and an account profile, both mutable and null until set,
 * through plain setters or with-methods that return this object for chaining.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignInWithTokenResponse {

    /**
     * No constructor is declared, so the implicit one leaves this null until setStatus or
     * withStatus runs.
     */
    private SignInWithTokenResultStatus status;

    private AccountProfile accountProfile;

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public SignInWithTokenResultStatus getStatus() {
        return status;
    }

    public void setStatus(SignInWithTokenResultStatus status) {
        this.status = status;
    }

    /**
     * Returns this same instance, not a copy, so withStatus and withAccountProfile can be chained
     * to fill one object.
     */
    public SignInWithTokenResponse withStatus(SignInWithTokenResultStatus status) {
        this.status = status;

        return this;
    }

    public SignInWithTokenResponse withAccountProfile(AccountProfile accountProfile){
        this.accountProfile = accountProfile;

        return this;
    }

    @Override
    public String toString() {
        return "SignInWithTokenResponse{" +
                "status=" + status +
                ", accountProfile=" + accountProfile +
                '}';
    }
}
