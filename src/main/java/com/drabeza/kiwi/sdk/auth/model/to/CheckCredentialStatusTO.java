/*
 * Maps credential-check status codes to enum constants and back: Jackson writes each constant as
 * its integer code through getId and builds a constant from a received code through create.
 */
package com.drabeza.kiwi.sdk.auth.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum CheckCredentialStatusTO {

    UNKNOWN_ERROR(-1),
    CREDENTIAL_EXISTS(0),
    CREDENTIAL_DOES_NOT_EXIST(1),
    ERROR_INVALID_PARAMETERS(2);

    Integer code;

    private CheckCredentialStatusTO(Integer code) {
        this.code = code;
    }

    @JsonValue
    public Integer getId() {
        return this.code;
    }

    @JsonCreator
    public static CheckCredentialStatusTO create(Integer code) {
        for (CheckCredentialStatusTO status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }

        // Reached for a null or unmatched code such as 7, so reading never fails; null also ends
        // here because equals(null) is false.
        return CheckCredentialStatusTO.UNKNOWN_ERROR;
    }
}
