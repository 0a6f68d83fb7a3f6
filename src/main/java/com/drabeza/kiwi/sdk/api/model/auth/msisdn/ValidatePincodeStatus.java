/*
 * Pincode validation outcomes; unlike the other status enums here, the constants carry no numeric
 * id, so only their names and ordinals identify them.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public enum ValidatePincodeStatus {
    SERVER_UNKNOWN_ERROR,
    SERVER_ERROR_INVALID_PARAMETERS,
    SERVER_ERROR_CANNOT_PARSE_REQUEST,
    SERVER_ERROR_INVALID_MSISDN_FORMAT,
    SERVER_ERROR_CONNECTION_FAILURE,
    UNKNOWN_ERROR,
    ERROR_PARSING_SERVER_RESPONSE,
    VALID_PINCODE,
    INVALID_PINCODE
}
