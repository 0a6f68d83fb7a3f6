package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * This enumeration represents the status of the Create subscription operation on SMT
 */
@Keep
@KeepClassMemberNames
public enum SmtSubscriptionStatusTO {
    /**
     * SUCCESS is the only value here that is not an error, so any other value means the create
     * operation failed.
     */
    SUCCESS,
    SMT_ERROR,
    KIWI_REGISTERING_ERROR,
    KIWI_SYNCING_ERROR,
    SBS_MODIFY_SUBSCRIPTION_ERROR,
    SBS_INVALID_SUBSCRIPTION_ERROR,
    INVALID_PARAMETERS_ERROR,
    UNSUPPORTED_CARRIER_ERROR,
    INVALID_CONFIGURATION_ERROR,
    UNKNOWN_KIWI_ERROR,
    NETWORK_ERROR
}
