/*
 * Turns the integer result code of a profile-update call into the SDK's
 * SbtUpdateProfileResultStatus in two steps. First, findById, the Jackson creator, picks the
 * constant with that code, or null when none has it. Then parseStatusTO maps that constant, or the
 * null, to the public status. So a code such as 999 ends as ERROR_PARSING_SERVER_RESPONSE, not an
 * exception.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtUpdateProfileResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    NOT_SBT_AUTHENTICATED(401),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer code;

    SbtUpdateProfileResultStatusTO(Integer id) {
        this.code = id;
    }

    @JsonCreator
    public static SbtUpdateProfileResultStatusTO findById(Integer id) {
        // A null id skips the scan and yields null, the same as any code that no constant carries.
        if (id != null) {
            for (SbtUpdateProfileResultStatusTO brand : SbtUpdateProfileResultStatusTO.values()) {
                // getId unboxes to int, which is boxed again for equals, so codes are compared by
                // value: 402 finds CREDENTIAL_NOT_FOUND.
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

    public static SbtUpdateProfileResultStatus parseStatusTO(SbtUpdateProfileResultStatusTO sbtUpdateProfileResultStatusTO) {
        SbtUpdateProfileResultStatus result;
        if (sbtUpdateProfileResultStatusTO != null) {
            switch (sbtUpdateProfileResultStatusTO) {
                case UNKNOWN_ERROR:
                    result = SbtUpdateProfileResultStatus.ERROR_SERVER_UNKNOWN;
                    break;
                case ERROR_CONNECTING_TO_SBT:
                    result = SbtUpdateProfileResultStatus.ERROR_CONNECTING_TO_SBT;
                    break;
                case SUCCESS:
                    result = SbtUpdateProfileResultStatus.SUCCESS;
                    break;
                // The 401 and 402 codes both become ERROR_INVALID_TOKEN, so a caller cannot tell
                // them apart after this mapping.
                case NOT_SBT_AUTHENTICATED:
                case CREDENTIAL_NOT_FOUND:
                    result = SbtUpdateProfileResultStatus.ERROR_INVALID_TOKEN;
                    break;
                case INVALID_CONFIGURATION:
                    result = SbtUpdateProfileResultStatus.ERROR_INVALID_CONFIGURATION;
                    break;
                case INVALID_PARAMETERS:
                    result = SbtUpdateProfileResultStatus.ERROR_INVALID_PARAMETERS;
                    break;
                // Every current constant has its own case, so this branch is reached only by a
                // constant that has none.
                default:
                    result = SbtUpdateProfileResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            result = SbtUpdateProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }

        return result;
    }

}
