/*
 * Receives a redemption's result: onSuccess only for status SUCCESS, onError for any other status,
 * onNetworkUnavailable when no response came.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface GiftCardCallback {
    void onError(GiftCardCreateSubscriptionResponse error);

    void onSuccess(GiftCardCreateSubscriptionResponse subscriptionResponseTO);

    void onNetworkUnavailable();
}
