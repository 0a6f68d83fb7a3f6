/*
 * Mutable holder for the outcome of the Uol authentication flow: a status, a message and an access
 * token. Callers fill it through the plain setters or by chaining the with-methods. Both styles
 * write the same fields and can be mixed on one object.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class UolAuthenticationFlowResult {

    /**
     * No field has a default, so getStatus, getStatusMessage and getAccessToken return null until
     * a setter or with-method assigns them.
     */
    private UolAuthenticationFlowResultStatus status;
    private String statusMessage;
    private String accessToken;

    // getters & setters

    public UolAuthenticationFlowResultStatus getStatus() {
        return status;
    }

    public void setStatus(UolAuthenticationFlowResultStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    // fluent builders

    public UolAuthenticationFlowResult withStatus(UolAuthenticationFlowResultStatus status) {
        // Changes this object in place and returns it, so a chain of with-calls ends with the one
        // instance holding every value set.
        this.status = status;
        return this;
    }

    public UolAuthenticationFlowResult withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public UolAuthenticationFlowResult withAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    @Override
    public String toString() {
        // The access token is left out, since results are logged.
        return "UolAuthenticationFlowResult{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
