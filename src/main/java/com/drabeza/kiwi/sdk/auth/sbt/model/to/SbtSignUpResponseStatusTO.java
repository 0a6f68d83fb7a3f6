/*
 * Converts the status code of a sign-up response into SbtSignUpResultStatus: Jackson builds a
 * constant of this enum from the received integer through findById, and parseStatusTO maps that
 * constant onto the result status. A code with no constant yields null from findById, which
 * parseStatusTO reports as ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtSignUpResponseStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    INVALID_CONFIGURATION(300),
    INVALID_CREDENTIAL(403),
    INVALID_PARAMETERS(400),
    /**
     * Each code must stay unique, since findById returns the first constant whose code matches, in
     * declaration order.
     */
    CREDENTIAL_ALREADY_EXISTS(409);

    private final Integer code;

    private SbtSignUpResponseStatusTO(Integer code) {
        this.code = code;
    }

    @JsonCreator
    public static SbtSignUpResponseStatusTO findById(Integer id) {

        if (id != null) {
            for (SbtSignUpResponseStatusTO sbtSignUpResponseStatusTO : values()) {
                // getId() is boxed for equals; e.g. findById(409) returns
                // CREDENTIAL_ALREADY_EXISTS.
                if (id.equals(sbtSignUpResponseStatusTO.getId())) {
                    return sbtSignUpResponseStatusTO;
                }
            }
        }

        return null;
    }

    /**
     * Unboxes the code, which every constant sets from a literal, so it is never null here.
     */
    public int getId() {
        return code;
    }

    public static SbtSignUpResultStatus parseStatusTO(SbtSignUpResponseStatusTO sbtSignUpResponseStatusTO) {
        SbtSignUpResultStatus status;
        if (sbtSignUpResponseStatusTO != null) {

            // Every constant has a case mapping to its like-named result, e.g. INVALID_CREDENTIAL
            // (403) to ERROR_INVALID_CREDENTIAL, and UNKNOWN_ERROR becomes ERROR_SERVER_UNKNOWN.
            switch (sbtSignUpResponseStatusTO) {

                case UNKNOWN_ERROR:
                    status = SbtSignUpResultStatus.ERROR_SERVER_UNKNOWN;
                    break;

                case SUCCESS:
                    status = SbtSignUpResultStatus.SUCCESS;
                    break;

                case INVALID_CONFIGURATION:
                    status = SbtSignUpResultStatus.ERROR_INVALID_CONFIGURATION;
                    break;

                case INVALID_CREDENTIAL:
                    status = SbtSignUpResultStatus.ERROR_INVALID_CREDENTIAL;
                    break;

                case ERROR_CONNECTING_TO_SBT:
                    status = SbtSignUpResultStatus.ERROR_CONNECTING_TO_SBT;
                    break;

                case INVALID_PARAMETERS:
                    status = SbtSignUpResultStatus.ERROR_INVALID_PARAMETERS;
                    break;

                case CREDENTIAL_ALREADY_EXISTS:
                    status = SbtSignUpResultStatus.ERROR_CREDENTIAL_ALREADY_EXISTS;
                    break;

                default:
                    status = SbtSignUpResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }

        } else {
            // Null input, as findById returns for an unmatched code like 404, gives
            // ERROR_PARSING_SERVER_RESPONSE.
            status = SbtSignUpResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return status;
    }

}
