/*
 * Carries the result of a profile fetch: a status and message, plus a user hash and an SbtProfile.
 * The hash and profile stay null unless they are set through the setters or with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtGetProfileResponse {
    /**
     * Starts as UNKNOWN_ERROR, so a response nobody filled in never looks successful.
     */
    private SbtGetProfileResultStatus status = SbtGetProfileResultStatus.UNKNOWN_ERROR;
    private String statusMessage;
    private String userHash;
    private SbtProfile profile;

    public SbtGetProfileResponse() {
    }


    /**
     * Sets only status and message and leaves userHash and profile null, so code reading those two
     * after this constructor must handle null.
     */
    public SbtGetProfileResponse(SbtGetProfileResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtGetProfileResultStatus getStatus() {
        return status;
    }

    public void setStatus(SbtGetProfileResultStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public SbtProfile getProfile() {
        return profile;
    }

    public void setProfile(SbtProfile profile) {
        this.profile = profile;
    }

    public SbtGetProfileResponse withStatus(SbtGetProfileResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtGetProfileResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public SbtGetProfileResponse withUserHash(String userHash) {
        this.userHash = userHash;
        return this;
    }

    /**
     * Like the other with-methods, it mutates this object and returns it, so status, hash and
     * profile can be set in one chained expression.
     */
    public SbtGetProfileResponse withProfile(SbtProfile sbtProfile) {
        this.profile = sbtProfile;
        return this;
    }

    @Override
    public String toString() {
        // Uses SbtProfile's own toString for the profile field; a null profile prints as null, and
        // null strings print as 'null' inside quotes.
        return "SbtGetProfileResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                ", userHash='" + userHash + '\'' +
                ", profile=" + profile +
                '}';
    }
}
