package com.drabeza.kiwi.sdk.provider.purchase.google.api;

import android.app.Activity;
import android.content.Intent;

import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.FetchGooglePlayPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlayRestoreSubscriptionCallback;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlaySubscriptionFlowFinishedListener;

/**
 * Google Play subscriptions registered with Kiwi; obtain an instance from
 * KiwiPurchaseGooglePlayImpl.getInstance and call initializeSDK before anything else.
 */
public interface KiwiPurchaseGooglePlay {

    /**
     * Connects to the Play Store.
     * @param googlePlayPublicKeyBase64 the app's Play licence public key
     * @param activity activity the connection starts from
     */
    void initializeSDK(String googlePlayPublicKeyBase64, Activity activity);

    /**
     * Buys a subscription at the Play Store and registers the purchase with Kiwi.
     * @param extraData passed along with the purchase; may be null
     * @param listener receives the registered subscription, an invalid purchase, or an error
     */
    void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, String extraData,
                                        GooglePlaySubscriptionFlowFinishedListener listener);

    /**
     * @return true when the result belongs to the purchase flow and was handled here
     */
    Boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Drops the pending purchase flow, for when its activity goes away.
     */
    void disposePurchaseFlow();

    /**
     * Lists the purchases the Play Store account owns for this app.
     */
    void fetchPurchasesDirectly(FetchGooglePlayPurchasesListener listener);

    /**
     * Restores with Kiwi the owned Play purchase of the given sku.
     */
    void restoreSubscription(String sku, GooglePlayRestoreSubscriptionCallback callback);
}
