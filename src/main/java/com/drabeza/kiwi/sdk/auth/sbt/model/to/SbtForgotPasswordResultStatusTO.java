/*
 * Turns the status code of a forgot-password response into SbtForgotPasswordResultStatus in two
 * steps: Jackson calls findById to make the received integer a constant of this enum, then
 * parseStatusTO maps that constant onto the result status. An unknown code does not fail the first
 * step; it yields null, which the second step turns into ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtForgotPasswordResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    INVALID_PARAMETERS(400),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_CONFIGURATION(300);

    private final Integer code;

    private SbtForgotPasswordResultStatusTO(Integer code) {
        this.code = code;
    }

    @JsonCreator
    public static SbtForgotPasswordResultStatusTO findById(Integer id) {

        if (id != null) {
            for (SbtForgotPasswordResultStatusTO sbtForgotPasswordResultStatusTO : values()) {
                // getId's int is boxed back to Integer for equals, so e.g. findById(402) matches
                // CREDENTIAL_NOT_FOUND.
                if (id.equals(sbtForgotPasswordResultStatusTO.getId())) {
                    return sbtForgotPasswordResultStatusTO;
                }
            }
        }

        return null;
    }

    /**
     * Unboxes the stored code; every constant sets it from a literal, so it is never null here.
     */
    public int getId() {
        return code;
    }

    public static SbtForgotPasswordResultStatus parseStatusTO(SbtForgotPasswordResultStatusTO sbtForgotPasswordResultStatusTO) {
        SbtForgotPasswordResultStatus status;
        if (sbtForgotPasswordResultStatusTO != null) {

            // Each constant has its own case; CREDENTIAL_NOT_FOUND (402), for instance, becomes
            // ERROR_USER_DOES_NOT_EXIST.
            switch (sbtForgotPasswordResultStatusTO) {

                case UNKNOWN_ERROR:
                    status = SbtForgotPasswordResultStatus.ERROR_SERVER_UNKNOWN;
                    break;

                case SUCCESS:
                    status = SbtForgotPasswordResultStatus.SUCCESS;
                    break;

                case ERROR_CONNECTING_TO_SBT:
                    status = SbtForgotPasswordResultStatus.ERROR_CONNECTING_TO_SBT;
                    break;

                case INVALID_CONFIGURATION:
                    status = SbtForgotPasswordResultStatus.ERROR_INVALID_CONFIGURATION;
                    break;

                case INVALID_PARAMETERS:
                    status = SbtForgotPasswordResultStatus.ERROR_INVALID_PARAMETERS;
                    break;

                case CREDENTIAL_NOT_FOUND:
                    status = SbtForgotPasswordResultStatus.ERROR_USER_DOES_NOT_EXIST;
                    break;

                default:
                    status = SbtForgotPasswordResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }

        } else {
            // Null input, which findById returns for an unmatched code like 404, becomes
            // ERROR_PARSING_SERVER_RESPONSE.
            status = SbtForgotPasswordResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return status;
    }

}
