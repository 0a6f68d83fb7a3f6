/*
 * Turns the raw integer code of a UOL start-authentication reply into a
 * UolStartAuthenticationFlowStatus. fromId, the Jackson creator, finds the constant with that
 * code, or null. parseStatusTO maps the result to the public status, and null becomes
 * SERVER_ERROR_PARSING_RESPONSE. For example, 101 gives MISSING_CONFIGURATION and then
 * INVALID_CONFIGURATION.
 */
package com.drabeza.kiwi.sdk.auth.uol.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum UolStartAuthenticationResultStatusTO {
    UNKNOWN_ERROR(-1),
    SUCCESS(1),
    INVALID_PARAMETERS(100),
    MISSING_CONFIGURATION(101);

    Integer code;

    UolStartAuthenticationResultStatusTO(Integer id) {
        this.code = id;
    }

    public Integer getId() {
        return code;
    }

    @JsonCreator
    public static UolStartAuthenticationResultStatusTO fromId(Integer id) {
        // A null id skips the loop and returns null, the same as a code such as 42 that no
        // constant carries.
        if (id != null) {
            for (UolStartAuthenticationResultStatusTO status : UolStartAuthenticationResultStatusTO.values()) {
                // Integer.equals compares by value, so fromId(100) finds INVALID_PARAMETERS.
                if (status.getId().equals(id)) {
                    return status;
                }
            }
        }
        return null;
    }

    public static UolStartAuthenticationFlowStatus parseStatusTO(UolStartAuthenticationResultStatusTO uolStartAuthenticationResultStatusTO) {
        UolStartAuthenticationFlowStatus result;
        if (uolStartAuthenticationResultStatusTO != null) {
            switch (uolStartAuthenticationResultStatusTO) {
                case UNKNOWN_ERROR:
                    result = UolStartAuthenticationFlowStatus.SERVER_ERROR_UNKNOWN;
                    break;
                case SUCCESS:
                    result = UolStartAuthenticationFlowStatus.SUCCESS;
                    break;
                // INVALID_PARAMETERS has no public status of its own and is reported like the
                // default branch, as SERVER_ERROR_UNEXPECTED_RESPONSE.
                case INVALID_PARAMETERS:
                    result = UolStartAuthenticationFlowStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
                case MISSING_CONFIGURATION:
                    result = UolStartAuthenticationFlowStatus.INVALID_CONFIGURATION;
                    break;
                // All four constants have cases, so only a constant without its own case reaches
                // this branch.
                default:
                    result = UolStartAuthenticationFlowStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            result = UolStartAuthenticationFlowStatus.SERVER_ERROR_PARSING_RESPONSE;
        }

        return result;
    }
}
