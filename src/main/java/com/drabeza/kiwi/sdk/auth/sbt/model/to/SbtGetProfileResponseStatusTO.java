/*
 * Converts the status code of a get-profile response into SbtGetProfileResultStatus: Jackson
 * builds a constant of this enum from the received integer through findById, and parseStatusTO
 * then maps that constant onto the result status. A code with no constant gives null from
 * findById, and parseStatusTO reports null input as ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtGetProfileResponseStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    NOT_SBT_AUTHENTICATED(401),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer code;

    private SbtGetProfileResponseStatusTO(Integer code) {
        this.code = code;
    }

    @JsonCreator
    public static SbtGetProfileResponseStatusTO findById(Integer id) {

        if (id != null) {
            for (SbtGetProfileResponseStatusTO sbtGetProfileResponseStatus : values()) {
                // getId() is boxed for equals; e.g. findById(401) returns NOT_SBT_AUTHENTICATED.
                if (id.equals(sbtGetProfileResponseStatus.getId())) {
                    return sbtGetProfileResponseStatus;
                }
            }
        }

        return null;
    }

    public int getId() {
        return code;
    }

    public static SbtGetProfileResultStatus parseStatusTO(SbtGetProfileResponseStatusTO sbtGetProfileResponseStatusTO) {
        SbtGetProfileResultStatus status;
        if (sbtGetProfileResponseStatusTO != null) {

            switch (sbtGetProfileResponseStatusTO) {

                case UNKNOWN_ERROR:
                    status = SbtGetProfileResultStatus.ERROR_SERVER_UNKNOWN;
                    break;

                case SUCCESS:
                    status = SbtGetProfileResultStatus.SUCCESS;
                    break;

                // NOT_SBT_AUTHENTICATED (401) and CREDENTIAL_NOT_FOUND (402) both map to
                // ERROR_INVALID_TOKEN, so callers get one result for either code.
                case NOT_SBT_AUTHENTICATED:
                    status = SbtGetProfileResultStatus.ERROR_INVALID_TOKEN;
                    break;

                case CREDENTIAL_NOT_FOUND:
                    status = SbtGetProfileResultStatus.ERROR_INVALID_TOKEN;
                    break;

                case ERROR_CONNECTING_TO_SBT:
                    status = SbtGetProfileResultStatus.ERROR_CONNECTING_TO_SBT;
                    break;

                case INVALID_CONFIGURATION:
                    status = SbtGetProfileResultStatus.ERROR_INVALID_CONFIGURATION;
                    break;

                // INVALID_PARAMETERS (400) has no case of its own, so it lands here and gives
                // ERROR_SERVER_UNEXPECTED_RESPONSE.
                default:
                    status = SbtGetProfileResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            // Null input, e.g. after findById(404) found no match, gives
            // ERROR_PARSING_SERVER_RESPONSE.
            status = SbtGetProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return status;
    }

}
