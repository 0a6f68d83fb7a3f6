/*
 * Turns the integer result code of an email check into the SDK's SbtVerifyEmailResponseStatus.
 * findById, the Jackson creator, finds the constant carrying the code, or null when none does.
 * parseStatusTO then maps the constant to the public status, with null becoming
 * ERROR_PARSING_SERVER_RESPONSE. For example, 211 becomes EMAIL_DOES_NOT_EXIST in both steps,
 * while 404 ends as a parsing error.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponseStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtVerifyEmailResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    EMAIL_EXISTS(210),
    EMAIL_DOES_NOT_EXIST(211),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer code;

    SbtVerifyEmailResultStatusTO(Integer id) {
        this.code = id;
    }

    @JsonCreator
    public static SbtVerifyEmailResultStatusTO findById(Integer id) {
        // Null input and unmatched codes both fall through to the null return below, so callers
        // get null, never an exception.
        if (id != null) {
            for (SbtVerifyEmailResultStatusTO brand : SbtVerifyEmailResultStatusTO.values()) {
                // The int from getId is boxed for Integer.equals, so matching is by value rather
                // than by reference.
                if (id.equals(brand.getId())) {
                    return brand;
                }
            }
        }

        return null;
    }

    public int getId() {
        return code;
    }

    public static SbtVerifyEmailResponseStatus parseStatusTO(SbtVerifyEmailResultStatusTO sbtVerifyEmailResultStatusTO) {
        SbtVerifyEmailResponseStatus sbtVerifyEmailResponseStatus;
        if (sbtVerifyEmailResultStatusTO != null) {
            switch (sbtVerifyEmailResultStatusTO) {
                case UNKNOWN_ERROR:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_SERVER_UNKNOWN;
                    break;
                // The two email outcomes, 210 and 211, are the only non-error results of this
                // check and pass straight through under the same names.
                case EMAIL_EXISTS:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.EMAIL_EXISTS;
                    break;
                case EMAIL_DOES_NOT_EXIST:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.EMAIL_DOES_NOT_EXIST;
                    break;
                case ERROR_CONNECTING_TO_SBT:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_CONNECTING_TO_SBT;
                    break;
                case INVALID_CONFIGURATION:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_INVALID_CONFIGURATION;
                    break;
                case INVALID_PARAMETERS:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_INVALID_PARAMETERS;
                    break;
                // Each constant has its own case above, so this branch is reached only by a
                // constant that has none.
                default:
                    sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            // Null here means findById found no constant, which is reported as a response that
            // could not be parsed.
            sbtVerifyEmailResponseStatus = SbtVerifyEmailResponseStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return sbtVerifyEmailResponseStatus;
    }

}
