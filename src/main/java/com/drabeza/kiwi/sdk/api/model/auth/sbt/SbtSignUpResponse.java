/*
 * Holds a sign-up result as a status and a message. Unlike the other response classes here, it has
 * only setters and no chaining with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtSignUpResponse {

    /**
     * Starts at UNKNOWN_ERROR, so a response left unset never reports SUCCESS.
     */
    private SbtSignUpResultStatus status = SbtSignUpResultStatus.UNKNOWN_ERROR;
    private String statusMessage;
    public SbtSignUpResponse() {
    }

    /**
     * Stores both arguments as given, so passing null replaces the UNKNOWN_ERROR default with
     * null.
     */
    public SbtSignUpResponse(SbtSignUpResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtSignUpResultStatus getStatus() {
        return status;
    }

    public void setStatus(SbtSignUpResultStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "SbtSignUpResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
