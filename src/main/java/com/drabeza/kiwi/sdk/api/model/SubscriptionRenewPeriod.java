/*
 * Maps renew periods to numeric ids for Jackson in both directions, with NOT_CONFIGURED holding id
 * 0.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionRenewPeriod {
    NOT_CONFIGURED(0),
    YEARLY(1),
    SEMESTERLY(2),
    QUARTERLY(3),
    MONTHLY(4),
    WEEKLY(5),
    DAILY(6),
    BIWEEKLY(7);

    private Integer id;

    SubscriptionRenewPeriod(Integer id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Returns the constant whose id matches. An unmatched or null id falls back to NOT_CONFIGURED
     * rather than to an unknown marker, so create(42) and create(0) give the same result.
     */
    @JsonCreator
    public static SubscriptionRenewPeriod create(Integer id) {
        for (SubscriptionRenewPeriod value : SubscriptionRenewPeriod.values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return NOT_CONFIGURED;
    }
}
