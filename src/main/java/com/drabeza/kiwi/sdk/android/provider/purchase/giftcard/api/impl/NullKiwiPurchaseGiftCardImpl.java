/*
 * No-op implementation that getInstance returns when the SDK is null or failed to initialize;
 * redemption only logs an error and never calls the callback.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class NullKiwiPurchaseGiftCardImpl implements KiwiPurchaseGiftCard {

    private static final String LOG_TAG = "KIWI_SDK_PP_GFC";

    public NullKiwiPurchaseGiftCardImpl() {
        KLog.e(this, LOG_TAG, "KiwiPurchase GiftCard initialized with error. Using null implementation");
    }

    public void logError(String methodName) {
        KLog.e(this, LOG_TAG, "KiwiPurchaseGiftCard {0} failed. KiwiPurchase not initialized", methodName);
    }

    @Override
    public void redeemGiftCard(String giftCardCode, GiftCardCallback callback) {
        // The argument lands in the message, giving "KiwiPurchaseGiftCard Error redeemGiftCard
        // failed. KiwiPurchase not initialized".
        logError("Error redeemGiftCard");
    }
}
