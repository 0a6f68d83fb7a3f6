/*
 * Mutable result of a magic-token sign-in, holding a status, the signed-in AccountProfile and a
 * status message. Each field has a plain setter and a with-variant that sets the same field and
 * returns this, so calls chain, as in new
 * MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.SUCCESS).withStatusMessage(message).
 * No constructor is declared, so all three fields start null until set.
 */
package com.drabeza.kiwi.sdk.api.model.auth.magictoken;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class MagicTokenSignInResponse {
    private MagicTokenSignInResultStatus status;
    private AccountProfile accountProfile;
    private String statusMessage;

    public MagicTokenSignInResultStatus getStatus() {
        return status;
    }

    public void setStatus(MagicTokenSignInResultStatus status) {
        this.status = status;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Same effect as setStatus but returns this object for chaining.
     */
    public MagicTokenSignInResponse withStatus(MagicTokenSignInResultStatus status) {
        this.status = status;
        return this;
    }

    public MagicTokenSignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    public MagicTokenSignInResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    @Override
    public String toString() {
        return "MagicTokenSignInResponse{" +
                "status=" + status +
                ", accountProfile=" + accountProfile +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
