/*
 * Magic-token sign-in outcomes, each paired with a numeric id that getId returns.
 */
package com.drabeza.kiwi.sdk.api.model.auth.magictoken;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum MagicTokenSignInResultStatus {
    //Generic status code
    UNKNOWN_ERROR(-1),

    /**
     * Here SUCCESS is 0 and UNKNOWN_ERROR is -1, unlike the email status enums where they are 1
     * and 0.
     */
    SUCCESS(0),
    INVALID_TOKEN(1),
    ERROR_SERVER_UNKNOWN(2),
    ERROR_SERVER_UNEXPECTED_RESPONSE(3),
    ERROR_PARSING_SERVER_RESPONSE(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_PARAMETERS(6);


    private Integer statusId;

    MagicTokenSignInResultStatus(Integer id) {
        this.statusId = id;
    }

    public Integer getId() {
        return statusId;
    }
}
