/*
 * Converts the status code of a sign-in response into SbtSignInResultStatus. Jackson builds a
 * constant of this enum from the received integer through findById, returning null when no
 * constant has that code; parseStatusTO then maps the constant, or null, onto a result status.
 * Each constant has an explicit case, so the final mapping depends only on the table below.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtSignInResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300),
    SUCCESS(200),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_CREDENTIAL(403),
    CREDENTIAL_EXPIRED(410),
    CREDENTIAL_NOT_VALIDATED(411),
    /**
     * A new constant needs an unused code, since findById returns the first match in declaration
     * order.
     */
    ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED(412);

    private final Integer code;

    private SbtSignInResultStatusTO(Integer code) {
        this.code = code;
    }

    @JsonCreator
    public static SbtSignInResultStatusTO findById(Integer id) {

        if (id != null) {
            for (SbtSignInResultStatusTO sbtSignInResultStatusTO : values()) {
                // e.g. findById(410) returns CREDENTIAL_EXPIRED, while findById(404) finds nothing
                // and returns null.
                if (id.equals(sbtSignInResultStatusTO.getId())) {
                    return sbtSignInResultStatusTO;
                }
            }
        }

        return null;
    }

    public int getId() {
        return code;
    }

    public static SbtSignInResultStatus parseStatusTO(SbtSignInResultStatusTO sbtSignInResultStatusTO) {
        SbtSignInResultStatus status;
        if (sbtSignInResultStatusTO != null) {

            // Most constants map to a like-named result value, UNKNOWN_ERROR to
            // ERROR_SERVER_UNKNOWN, with two exceptions below.
            switch (sbtSignInResultStatusTO) {

                case UNKNOWN_ERROR:
                    status = SbtSignInResultStatus.ERROR_SERVER_UNKNOWN;
                    break;
                case ERROR_CONNECTING_TO_SBT:
                    status = SbtSignInResultStatus.ERROR_CONNECTING_TO_SBT;
                    break;

                case INVALID_PARAMETERS:
                    status = SbtSignInResultStatus.ERROR_INVALID_PARAMETERS;
                    break;

                case INVALID_CONFIGURATION:
                    status = SbtSignInResultStatus.ERROR_INVALID_CONFIGURATION;
                    break;

                case SUCCESS:
                    status = SbtSignInResultStatus.SUCCESS;
                    break;

                case CREDENTIAL_NOT_FOUND:
                    status = SbtSignInResultStatus.ERROR_CREDENTIAL_NOT_FOUND;
                    break;

                case INVALID_CREDENTIAL:
                    status = SbtSignInResultStatus.ERROR_INVALID_CREDENTIAL;
                    break;

                // CREDENTIAL_EXPIRED (410) and ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED (412) both give
                // ERROR_PARSING_SERVER_RESPONSE, the same result as a null input, so a caller sees
                // them exactly as it sees an unmatched code.
                case CREDENTIAL_EXPIRED:
                    status = SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
                    break;

                case ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED:
                    status = SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
                    break;

                case CREDENTIAL_NOT_VALIDATED:
                    status = SbtSignInResultStatus.ERROR_CREDENTIAL_NOT_VALIDATED;
                    break;

                default:
                    status = SbtSignInResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }

        } else {
            // Null input, as findById returns for an unmatched code, gives
            // ERROR_PARSING_SERVER_RESPONSE.
            status = SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return status;
    }

}
