/*
 * Outcome of a billing registration, carried as an integer in JSON. getId is the @JsonValue and
 * create the @JsonCreator, so 2 maps to RESTORED and back.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum OperationStatus {

    REGISTERED(1), RESTORED(2), INVALID_SUBSCRIPTION(3), INVALID_PURCHASE(4), UNKNOWN(-1);

    private final Integer code;

    OperationStatus(int id) {
        this.code = id;
    }

    @JsonValue
    public Integer getId() {
        return code;
    }

    @JsonCreator
    public static OperationStatus create(Integer status) {
        for (OperationStatus operationStatus : values()) {
            // equals is called on the constant's code, so a null status fails every match instead
            // of throwing. Null and unlisted codes such as 7 both return UNKNOWN, never null.
            if (operationStatus.code.equals(status)) {
                return operationStatus;
            }
        }

        return UNKNOWN;
    }

}
