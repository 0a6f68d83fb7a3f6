/*
 * Lists the outcomes of a cancel-subscription call: SUCCESS and eleven other states.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SmtCancelSubscriptionStatus {

    SUCCESS,
    SMT_ERROR,
    KIWI_SYNCING_ERROR,
    INVALID_PARAMETERS_ERROR,
    UNSUPPORTED_CARRIER_ERROR,
    INVALID_CONFIGURATION_ERROR,
    UNKNOWN_KIWI_ERROR,
    NETWORK_ERROR,
    MISSING_MSISDN_FROM_HEADER,
    ERROR_PARSING_RESPONSE,
    UNEXPECTED_RESPONSE,
    /**
     * The trailing comma after UNKNOWN is legal Java and adds no constant.
     */
    UNKNOWN,

}
