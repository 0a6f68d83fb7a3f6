package com.drabeza.kiwi.sdk.provider.purchase.google.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBilling;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionType;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.KiwiPurchaseGooglePlay;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.FetchGooglePlayPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlayRestoreSubscriptionCallback;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlaySubscriptionFlowFinishedListener;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.SubscriptionResult;
import com.drabeza.kiwi.sdk.provider.purchase.google.billing.external.model.Purchase;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys and lists subscriptions at the Play Store and registers or restores them with Kiwi through
 * the SDK's subscription calls, as GOOGLE auto-renewable subscriptions.
 */
public class KiwiPurchaseGooglePlayImpl implements KiwiPurchaseGooglePlay {

    private static final String TAG = "KIWI_SDK_PP_GP";

    /**
     * getInstance is not synchronized, so create the first instance from one thread.
     */
    private static KiwiPurchaseGooglePlay instance;

    /**
     * Held from the first getInstance call for as long as the instance lives.
     */
    private final Context context;
    private final KiwiSDK kiwiSDK;

    private PlayStoreBilling playStoreBilling;
    private String googlePlayPublicKeyBase64;

    /**
     * -1 means no flow is pending, so handleActivityResult matches no request code unless -1
     * itself is passed.
     */
    private int purchaseRequestCode = -1;
    /**
     * Listener of the pending flow; compared by identity so results of a replaced or disposed flow
     * are dropped.
     */
    private GooglePlaySubscriptionFlowFinishedListener purchaseListener;

    private KiwiPurchaseGooglePlayImpl(Context context, KiwiSDK kiwiSDK) {
        this.context = context;
        this.kiwiSDK = kiwiSDK;
    }

    /**
     * Lazily creates one shared instance; the arguments of later calls are ignored.
     */
    public static KiwiPurchaseGooglePlay getInstance(Context context, KiwiSDK kiwiSDK) {
        if (instance == null) {
            instance = new KiwiPurchaseGooglePlayImpl(context, kiwiSDK);
        }
        return instance;
    }

    @Override
    public void initializeSDK(String googlePlayPublicKeyBase64, Activity activity) {
        KLog.i(this, TAG, "KiwiPurchaseGooglePlay initializing.");
        // Calling again replaces the billing connection; the application context is used so the
        // activity is not held.
        this.googlePlayPublicKeyBase64 = googlePlayPublicKeyBase64;
        this.playStoreBilling = new PlayStoreBilling(activity.getApplicationContext());
    }

    @Override
    public void launchSubscriptionPurchaseFlow(Activity activity, final String sku, int requestCode, String extraData,
                                               final GooglePlaySubscriptionFlowFinishedListener listener) {
        KLog.d(this, TAG, "Launching purchase flow for sku {0}", sku);
        // Both are set before launching, so a result that arrives at once still matches the
        // identity check.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;

        playStoreBilling.launchPurchaseFlow(sku, new PlayStoreBilling.PurchaseFlowListener() {
            @Override
            public void onPurchaseFlowFinished(int responseCode, PlayStoreBilling.StorePurchase storePurchase) {
                // A flow disposed of meanwhile has no listener left to tell.
                if (purchaseListener != listener) {
                    return;
                }
                // Cleared before registering, so a repeated callback for this flow is ignored.
                purchaseListener = null;

                // A non-OK code, or OK without a purchase, both end in onError and nothing is
                // registered.
                if (responseCode == PlayStoreBilling.RESPONSE_OK && storePurchase != null) {
                    registerPurchase(toPurchase(storePurchase), listener);
                } else {
                    KLog.d(this, TAG, "Purchase flow for sku {0} ended without a purchase. Response: {1}", sku, responseCode);
                    listener.onError();
                }
            }
        });
    }

    /**
     * The Play Store answers the purchase flow through its connection, so a result with the flow's
     * request code is only taken off the activity here.
     */
    @Override
    public Boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays true for that code after the flow ends, until disposePurchaseFlow resets it.
        return requestCode == purchaseRequestCode;
    }

    @Override
    public void disposePurchaseFlow() {
        // A late result then finds a different listener and is dropped without any callback.
        purchaseListener = null;
        purchaseRequestCode = -1;
    }

    @Override
    public void fetchPurchasesDirectly(FetchGooglePlayPurchasesListener listener) {
        // Without initializeSDK there is no connection, so the listener gets onError and no list.
        if (playStoreBilling == null) {
            KLog.e(this, TAG, "Google Play was not initialized. Call initializeSDK first.");
            listener.onError();
            return;
        }
        // An empty store list still reports onSuccess, with an empty list.
        List<Purchase> purchases = new ArrayList<>();
        for (PlayStoreBilling.StorePurchase storePurchase : playStoreBilling.getPurchases()) {
            purchases.add(toPurchase(storePurchase));
        }
        listener.onSuccess(purchases);
    }

    @Override
    public void restoreSubscription(final String sku, final GooglePlayRestoreSubscriptionCallback callback) {
        // Uninitialized billing and an unowned sku end the same way, in onErrorProcessing.
        Purchase purchase = null;
        if (playStoreBilling != null) {
            for (PlayStoreBilling.StorePurchase storePurchase : playStoreBilling.getPurchases()) {
                // Only the first owned purchase with this sku is restored.
                if (storePurchase.getSku().equals(sku)) {
                    purchase = toPurchase(storePurchase);
                    break;
                }
            }
        }
        if (purchase == null) {
            KLog.w(this, TAG, "No Google Play purchase owned for sku {0}", sku);
            callback.onErrorProcessing();
            return;
        }

        // Same fields as a registration: order id as transaction id, purchase token as receipt
        // data.
        RestoreSubscriptionCommand command = new RestoreSubscriptionCommand()
                .withTransactionId(purchase.getOrderId())
                .withSku(purchase.getSku())
                .withReceiptData(purchase.getPurchaseToken())
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE)
                .withSubscriptionType(SubscriptionType.AUTO_RENEWABLE);

        // Restore reports through the register callbacks; registered and restored both become a
        // success.
        kiwiSDK.subscription().restore(command, new RestoreSubscriptionListener() {
            @Override
            public void onRegisteredSubscription(Subscription subscription) {
                callback.onSuccess(new SubscriptionResult(subscription));
            }

            @Override
            public void onRestoredSubscription(Subscription subscription) {
                callback.onSuccess(new SubscriptionResult(subscription));
            }

            @Override
            public void onInvalidSubscription(Subscription subscription) {
                callback.onInvalid(new SubscriptionResult(subscription));
            }

            @Override
            public void onProcessingSubscription() {
                // Unlike a purchase, a pending restore is reported as processing, not as a
                // success.
                callback.onProcessing();
            }

            @Override
            public void onError() {
                callback.onErrorProcessing();
            }
        });
    }

    /**
     * Registers a paid purchase with Kiwi. A registration Kiwi has not decided yet stays queued in
     * the SDK; the purchase is paid, so it is reported as a success without a subscription.
     */
    private void registerPurchase(Purchase purchase, final GooglePlaySubscriptionFlowFinishedListener listener) {
        RegisterSubscriptionCommand command = new RegisterSubscriptionCommand()
                .withTransactionId(purchase.getOrderId())
                .withSku(purchase.getSku())
                .withReceiptData(purchase.getPurchaseToken())
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE)
                .withSubscriptionType(SubscriptionType.AUTO_RENEWABLE);

        kiwiSDK.subscription().register(command, new RegisterSubscriptionListener() {
            @Override
            public void onRegisteredSubscription(Subscription subscription) {
                listener.onSuccess(new SubscriptionResult(subscription));
            }

            @Override
            public void onRestoredSubscription(Subscription subscription) {
                listener.onSuccess(new SubscriptionResult(subscription));
            }

            @Override
            public void onInvalidSubscription(Subscription subscription) {
                listener.onInvalid(new SubscriptionResult(subscription));
            }

            @Override
            public void onProcessingSubscription() {
                // A pending registration counts as success with a null subscription, so listeners
                // must accept a null subscription in the result.
                listener.onSuccess(new SubscriptionResult(null));
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Only order id, sku and purchase token are carried over; they are all that registration and
     * restore send.
     */
    private static Purchase toPurchase(PlayStoreBilling.StorePurchase storePurchase) {
        return new Purchase(storePurchase.getOrderId(), storePurchase.getSku(), storePurchase.getPurchaseToken());
    }
}
