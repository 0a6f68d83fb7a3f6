/*
 * Maps subscription states to numeric ids in both directions for Jackson.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionStatus {
    /**
     * UNKNOWN, with id -1, is the fallback of create. SERVER_UNKNOWN is a separate constant that
     * only id 5 reaches.
     */
    UNKNOWN(-1),
    ACTIVE(1),
    EXPIRED(2),
    CANCELLED(3),
    TRIAL(4),
    SERVER_UNKNOWN(5),
    WAITING_RENEW(6);

    private final Integer id;

    SubscriptionStatus(int id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Scans all constants. An id with no match, such as 7, or a null id returns UNKNOWN.
     */
    @JsonCreator
    public static SubscriptionStatus create(Integer id){
        for (SubscriptionStatus value : SubscriptionStatus.values()) {
            if(value.id.equals(id)) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
