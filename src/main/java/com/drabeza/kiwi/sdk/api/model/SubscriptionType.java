/*
 * Names two subscription kinds and an UNKNOWN marker, each with a numeric id; unlike its sibling
 * enums, it has no Jackson annotations and no lookup from an id back to a constant.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public enum SubscriptionType {

    AUTO_RENEWABLE(1),
    NON_RENEWING(2),
    UNKNOWN(-1);

    private final Integer id;

    SubscriptionType(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
