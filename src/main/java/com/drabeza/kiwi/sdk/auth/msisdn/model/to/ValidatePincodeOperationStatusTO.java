/*
 * Status of a pincode validation, carried in JSON as an integer code: getId supplies the value
 * Jackson writes and create maps a received code back to a constant.
 */
package com.drabeza.kiwi.sdk.auth.msisdn.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum ValidatePincodeOperationStatusTO {

    @SuppressWarnings("unused")
    UNKNOWN_ERROR(-1),

    SUCCESS(0),
    INVALID_PARAMETERS(1),
    CANNOT_PARSE_REQUEST(2),
    INVALID_MSISDN_FORMAT(3);

    private final Integer code;

    ValidatePincodeOperationStatusTO(Integer code) {
        this.code = code;
    }

    @JsonValue
    public Integer getId() {
        return code;
    }

    @JsonCreator
    public static ValidatePincodeOperationStatusTO create(Integer code) {

        for (ValidatePincodeOperationStatusTO status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }

        // A null or unmatched code such as 9 yields null here, not UNKNOWN_ERROR, so code that
        // dereferences the result must handle null.
        return null;
    }

}
