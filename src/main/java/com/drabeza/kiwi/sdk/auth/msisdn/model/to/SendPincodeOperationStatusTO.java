/*
 * Status of a send-pincode operation, carried in JSON as an integer: Jackson writes each
 * constant's code through getId and turns a received code back into a constant through create.
 */
package com.drabeza.kiwi.sdk.auth.msisdn.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum SendPincodeOperationStatusTO {

    @SuppressWarnings("unused")
    UNKNOWN_ERROR(-1),

    SUCCESS(0),
    ERROR_MISSING_MSISDN(1),
    ERROR_INVALID_CONFIGURATION(2),
    ERROR_SENDING_MESSAGE(3),
    ERROR_COULD_NOT_DETECT_CARRIER(4);

    private Integer code;

    SendPincodeOperationStatusTO(Integer code) {
        this.code = code;
    }

    @JsonValue
    public Integer getId() {
        return code;
    }

    @JsonCreator
    public static SendPincodeOperationStatusTO create(Integer code) {

        for (SendPincodeOperationStatusTO status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }

        // A null or unmatched code such as 9 ends here as UNKNOWN_ERROR; null reaches this line
        // because equals(null) is false for every constant.
        return SendPincodeOperationStatusTO.UNKNOWN_ERROR;
    }
}
