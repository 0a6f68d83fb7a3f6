/*
 * Start-authentication result codes that Jackson reads and writes as bare integers. getId is the
 * @JsonValue and findById the @JsonCreator, so 101 round-trips as MISSING_CONFIGURATION.
 */
package com.drabeza.kiwi.sdk.auth.tim.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum TimStartAuthenticationOperationStatusTO {
    UNKNOWN_ERROR(-1),
    SUCCESS(1),
    INVALID_PARAMETERS(100),
    MISSING_CONFIGURATION(101);

    private final Integer code;

    @JsonValue
    public Integer getId() {
        return code;
    }

    TimStartAuthenticationOperationStatusTO(Integer id) {
        this.code = id;
    }

    @JsonCreator
    public static TimStartAuthenticationOperationStatusTO findById(Integer id) {
        // Null and codes with no constant, for example 0, both yield null, which callers must
        // handle.
        if (id != null) {
            for (TimStartAuthenticationOperationStatusTO status : TimStartAuthenticationOperationStatusTO.values()) {
                // Integer.equals compares values, so matching does not depend on boxed-object
                // identity.
                if (id.equals(status.code)) {
                    return status;
                }
            }
        }

        return null;
    }
}
