package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The parts of the account profile that a fetch account operation asks for.
 */
@Keep
public enum AccountProfileType {

    /**
     * The whole account profile
     */
    ALL,

    /**
     * The account subscriptions
     */
    SUBSCRIPTIONS,

    /**
     * The account context
     */
    CONTEXT
}
