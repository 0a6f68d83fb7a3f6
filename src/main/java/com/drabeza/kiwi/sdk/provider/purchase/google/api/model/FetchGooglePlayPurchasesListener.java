package com.drabeza.kiwi.sdk.provider.purchase.google.api.model;

import com.drabeza.kiwi.sdk.provider.purchase.google.billing.external.model.Purchase;

import java.util.List;

/**
 * Receives the purchases the Play Store account owns for this app.
 */
public interface FetchGooglePlayPurchasesListener {

    /**
     * One Purchase per owned purchase; the list reflects the account at fetch time.
     */
    void onSuccess(List<Purchase> purchases);

    /**
     * Carries no cause, so a caller cannot tell one fetch failure from another.
     */
    void onError();
}
