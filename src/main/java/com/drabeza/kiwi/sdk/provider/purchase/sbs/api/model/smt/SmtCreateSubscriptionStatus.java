/*
 * Lists the outcomes of a create-subscription call: SUCCESS and thirteen other states.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SmtCreateSubscriptionStatus {

    SUCCESS,
    SMT_ERROR,
    /**
     * Shares many names with SmtCancelSubscriptionStatus but is a separate type, so values cannot
     * be assigned across the two.
     */
    KIWI_REGISTERING_ERROR,
    SBS_MODIFY_SUBSCRIPTION_ERROR,
    SBS_INVALID_SUBSCRIPTION_ERROR,
    INVALID_PARAMETERS_ERROR,
    UNSUPPORTED_CARRIER_ERROR,
    INVALID_CONFIGURATION_ERROR,
    UNKNOWN_KIWI_ERROR,
    NETWORK_ERROR,
    MISSING_MSISDN_FROM_HEADER,
    ERROR_PARSING_RESPONSE,
    UNEXPECTED_RESPONSE,
    UNKNOWN,

}
