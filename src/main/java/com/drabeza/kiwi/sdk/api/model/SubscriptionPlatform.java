/*
 * Enumerates payment platforms with numeric ids; Jackson writes each constant as its id and reads
 * ids back through create.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionPlatform {
    APPLE(1),
    GOOGLE(2),
    MOZCA(3),
    SBS(4),
    MOZCA_FORTUMO(5),
    MOZCA_BOKU(6),
    SMARTCOIN(7),
    PAGAR_ME(8),
    STRIPE(9),
    GIFTCARD(10),
    VINDI(11),
    NEXXERA(12),
    UOL(13),
    UNKNOWN(-1);

    /**
     * Set from an int in the constructor and boxed, so the equals check in create compares Integer
     * values.
     */
    private final Integer id;

    SubscriptionPlatform(int id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Runs a linear scan over all constants. Any id not listed, and null, return UNKNOWN, the same
     * constant that -1 resolves to; for example, create(9) gives STRIPE and create(14) gives
     * UNKNOWN.
     */
    @JsonCreator
    public static SubscriptionPlatform create(Integer id) {
        for (SubscriptionPlatform value : SubscriptionPlatform.values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
