/*
 * Holds the outcome of a forgot-password call as a status code plus an optional message. Either
 * constructor, the setters or the chaining with-methods can fill it.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtForgotPasswordResponse {
    /**
     * Defaults to UNKNOWN_ERROR, so an instance made with the no-argument constructor and never
     * updated reads as a failure, never as SUCCESS.
     */
    private SbtForgotPasswordResultStatus status = SbtForgotPasswordResultStatus.UNKNOWN_ERROR;
    private String statusMessage;

    public SbtForgotPasswordResponse() {
    }

    /**
     * Stores both values as given, so passing a null status replaces the UNKNOWN_ERROR default
     * with null.
     */
    public SbtForgotPasswordResponse(SbtForgotPasswordResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtForgotPasswordResultStatus getStatus() {
        return status;
    }

    public void setStatus(SbtForgotPasswordResultStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Changes this same instance and returns it, so withStatus(...).withStatusMessage(...) fills
     * one object in a single chain.
     */
    public SbtForgotPasswordResponse withStatus(SbtForgotPasswordResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtForgotPasswordResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    @Override
    public String toString() {
        return "SbtForgotPasswordResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
