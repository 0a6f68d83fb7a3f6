/*
 * Reports the result of an email check: a status, a message and an SbtSocialPlatform. The platform
 * is set only by the three-argument constructor or setSocialPlatform and is otherwise null. Unlike
 * most responses here, this class has no with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtVerifyEmailResponse {
    /**
     * Defaults to UNKNOWN_ERROR. The non-error answers are split into EMAIL_EXISTS and
     * EMAIL_DOES_NOT_EXIST, so there is no single SUCCESS value to test.
     */
    private SbtVerifyEmailResponseStatus status = SbtVerifyEmailResponseStatus.UNKNOWN_ERROR;
    private String statusMessage;
    private SbtSocialPlatform socialPlatform;

    public SbtVerifyEmailResponse() {
    }

    public SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    /**
     * Same as the two-argument form plus the platform; passing null for it gives the same result
     * as that form.
     */
    public SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus status, String statusMessage, SbtSocialPlatform socialPlatform) {
        this.status = status;
        this.statusMessage = statusMessage;
        this.socialPlatform = socialPlatform;
    }

    public SbtVerifyEmailResponseStatus getStatus() {
        return status;
    }

    public void setStatus(SbtVerifyEmailResponseStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public SbtSocialPlatform getSocialPlatform() {
        return socialPlatform;
    }

    public void setSocialPlatform(SbtSocialPlatform socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    @Override
    public String toString() {
        return "SbtVerifyEmailResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                ", socialPlatform=" + socialPlatform +
                '}';
    }
}
