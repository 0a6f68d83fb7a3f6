/*
 * Holds the outcome of a profile update as a status and a message, set by a constructor, the
 * setters or the chaining with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtUpdateProfileResponse {

    /**
     * Defaults to UNKNOWN_ERROR, so an unset response does not read as SUCCESS.
     */
    private SbtUpdateProfileResultStatus status = SbtUpdateProfileResultStatus.UNKNOWN_ERROR;
    private String statusMessage;

    public SbtUpdateProfileResponse() {
    }

    /**
     * Stores both values unchecked; a null status overrides the default.
     */
    public SbtUpdateProfileResponse(SbtUpdateProfileResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtUpdateProfileResultStatus getStatus() {
        return status;
    }

    public void setStatus(SbtUpdateProfileResultStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Returns this same object after changing it, so withStatus(...).withStatusMessage(...) fills
     * one instance in a single expression.
     */
    public SbtUpdateProfileResponse withStatus(SbtUpdateProfileResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtUpdateProfileResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    @Override
    public String toString() {
        return "SbtUpdateProfileResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
