/*
 * Redemption result codes; @JsonValue makes Jackson write each constant as its integer id, so
 * ERROR_UNKNOWN serializes as 9.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import org.codehaus.jackson.annotate.JsonValue;

public enum GiftCardCreateSubscriptionStatus {

    SUCCESS(0),
    SUCCESS_NOT_LINKED(1),
    INVALID_PARAMETERS(2),
    ERROR_INVALID_GIFTCARD(3),
    ERROR_REGISTERING_SUBSCRIPTION_ON_KIWI(4),
    ERROR_GIFTCARD_NOT_RESERVED(5),
    ERROR_GIFTCARD_ALREADY_EXPIRED(6),
    ERROR_GIFTCARD_EXPIRED(7),
    ERROR_GIFTCARD_ALREADY_REDEEMED(8),
    ERROR_UNKNOWN(9);

    private Integer id;

    private GiftCardCreateSubscriptionStatus(Integer id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return this.id;
    }

    /**
     * Changes the id on the shared enum constant itself, so every use of that constant and its
     * serialized form see the new value.
     */
    public void setId(Integer id) {
        this.id = id;
    }

}
