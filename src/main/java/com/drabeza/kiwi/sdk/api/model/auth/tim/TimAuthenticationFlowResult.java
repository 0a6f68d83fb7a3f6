package com.drabeza.kiwi.sdk.api.model.auth.tim;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * The result of the Tim Authentication Flow.
 */
@Keep
@KeepClassMemberNames
public final class TimAuthenticationFlowResult {

    /** The status */
    private final TimAuthenticationFlowResultStatus status;

    /** The status message */
    private final String statusMessage;

    /**
     * Constructor.
     */
    public TimAuthenticationFlowResult() {
        // Defaults to UNKNOWN_ERROR with the message "Unknown error", unlike the builder's empty
        // message, so a result created without a builder still reads as a failure.
        this(new Builder()
                .withStatus(TimAuthenticationFlowResultStatus.UNKNOWN_ERROR)
                .withStatusMessage("Unknown error"));
    }

    /**
     * Constructor.
     *
     * @param builder The builder.
     */
    private TimAuthenticationFlowResult(Builder builder) {
        // Copies the builder's fields once; later builder calls do not change a result that is
        // already built.
        this.status = builder.status;
        this.statusMessage = builder.statusMessage;
    }

    /**
     * The status.
     *
     * @return The status.
     */
    public TimAuthenticationFlowResultStatus getStatus() {
        return status;
    }

    /**
     * The status message.
     *
     * @return The status message.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        // The message is wrapped in single quotes so an empty message shows as '' in logs.
        return "TimAuthenticationFlowResult{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }

    /**
     * Tim authentication flow result builder.
     */
    public static final class Builder {

        /** The status */
        private TimAuthenticationFlowResultStatus status = TimAuthenticationFlowResultStatus.UNKNOWN_ERROR;

        /** The status message */
        private String statusMessage = "";

        /**
         * Extends the builder with the provided {@code status} and return itself.
         *
         * @param status The status.
         * @return This builder.
         */
        public Builder withStatus(@NonNull final TimAuthenticationFlowResultStatus status) {
            // Each call replaces the earlier value; the last status set before build wins.
            this.status = status;
            return this;
        }

        /**
         * Extends the builder with the provided {@code statusMessage} and return itself.
         *
         * @param statusMessage The status message.
         * @return This builder.
         */
        public Builder withStatusMessage(@NonNull final String statusMessage) {
            // When never called, the built result carries an empty message, not null.
            this.statusMessage = statusMessage;
            return this;
        }

        /**
         * Builds and returns a TimAuthenticationFlowResult.
         *
         * @return The result.
         */
        public TimAuthenticationFlowResult build() {
            // The same builder can be reused; each call makes a new result from its current
            // fields.
            return new TimAuthenticationFlowResult(this);
        }
    }
}
