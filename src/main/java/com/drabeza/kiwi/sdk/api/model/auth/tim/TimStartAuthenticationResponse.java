package com.drabeza.kiwi.sdk.api.model.auth.tim;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * The response of the Auth Start.
 */
@Keep
@KeepClassMemberNames
public class TimStartAuthenticationResponse {

    private final TimStartAuthenticationStatus status;
    private final String statusMessage;
    private final String authUrl;

    /**
     * The order is status, URL, then message, not the field order, so two string arguments can be
     * swapped without a compile error.
     */
    public TimStartAuthenticationResponse(@NonNull final TimStartAuthenticationStatus status,
                                          @NonNull final String authUrl,
                                          @NonNull final String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
        this.authUrl = authUrl;
    }

    public TimStartAuthenticationResponse() {
        // The empty string is the auth URL and "Unknown error" is the message, matching the
        // constructor's argument order.
        this(TimStartAuthenticationStatus.UNKNOWN_ERROR, "", "Unknown error");
    }

    /**
     * The current status.
     *
     * @return The status
     */
    public TimStartAuthenticationStatus getStatus() {
        return status;
    }

    /**
     * The authentication URL.
     *
     * @return The authentication URL
     */
    public String getAuthUrl() {
        return authUrl;
    }

    /**
     * The status message.
     *
     * @return The status message
     */
    public String getStatusMessage() {
        return statusMessage;
    }
}
