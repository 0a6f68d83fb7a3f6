package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;

/**
 * Entry point for redeeming gift card codes; obtain an instance from
 * KiwiPurchaseGiftCardImpl.getInstance.
 */
public interface KiwiPurchaseGiftCard {

    /**
     * Redeems a GiftCard Code
     * @param giftCardCode GiftCard Code
     * @param callback receives the redeeming result
     */
    void redeemGiftCard(String giftCardCode, GiftCardCallback callback);

}
