/*
 * Lists the reasons a subscription can be cancelled, each bound to a fixed numeric id. Through the
 * Jackson annotations a constant is written as its id and read back through create, which falls
 * back to UNKNOWN.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionCancelReason {
    NOT_EXISTS_ON_EXTERNAL_SYSTEM(1),
    SKU_MIGRATED(2),
    FROM_HELPDESK(3),
    BY_USER(4),
    BY_LIFECYCLE(5),
    BY_SYSTEM(6),
    BY_CRM(7),
    BY_INACTIVE(8),
    BY_PORTABILITY(9),
    BY_CARRIER(10),
    BY_PROMOTION_END(11),
    BY_BLACKLIST(12),
    RENEW_CANCELLED(13),
    UNKNOWN(14),
    SUBSCRIPTION_PERIOD_ENDED(15),
    EXCEEDED_BILL_ATTEMPTS(16),
    SUBSCRIPTION_REFUNDED(17),
    BILLING_PROBLEM(18),
    USER_DISAGREED_TO_PRICE_INCREASE(19);

    /**
     * The ids run from 1 through 19 with no gaps and must stay unique, because create returns the
     * first constant whose id matches.
     */
    private Integer id;

    SubscriptionCancelReason(Integer id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Scans all constants in declaration order and returns the first whose id equals the argument.
     * An unmatched id such as 99 and a null argument both yield UNKNOWN, which is also what id 14
     * maps to, so the result cannot tell an unknown code from an explicit UNKNOWN.
     */
    @JsonCreator
    public static SubscriptionCancelReason create(Integer id) {
        for (SubscriptionCancelReason value : SubscriptionCancelReason.values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
