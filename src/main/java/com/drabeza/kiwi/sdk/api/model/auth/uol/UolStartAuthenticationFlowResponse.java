/*
 * Mutable holder for the reply to starting the Uol authentication flow: a status, a message and
 * the URL to open for authentication. Setters and chainable with-methods write the same fields. No
 * field has a default, so each reads null until it is set.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * The response of the Auth Start.
 */
@Keep
@KeepClassMemberNames
public class UolStartAuthenticationFlowResponse {

    private UolStartAuthenticationFlowStatus status;
    private String statusMessage;
    private String authUrl;

    // getters & setters

    public UolStartAuthenticationFlowStatus getStatus() {
        return status;
    }

    public void setStatus(UolStartAuthenticationFlowStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    // fluent builders

    public UolStartAuthenticationFlowResponse withStatus(UolStartAuthenticationFlowStatus status) {
        // Changes this object in place and returns it, so any holder of the same reference also
        // sees the values set by later with-calls.
        this.status = status;
        return this;
    }

    public UolStartAuthenticationFlowResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public UolStartAuthenticationFlowResponse withAuthUrl(String authUrl) {
        this.authUrl = authUrl;
        return this;
    }

    @Override
    public String toString() {
        // Unlike UolAuthenticationFlowResult, this string includes every field, the auth URL among
        // them.
        return "UolStartAuthenticationFlowResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                ", authUrl='" + authUrl + '\'' +
                '}';
    }
}
