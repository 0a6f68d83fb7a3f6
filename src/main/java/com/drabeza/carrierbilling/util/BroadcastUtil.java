/*
 * Builds and sends the SDK's app-local broadcasts for subscription-status results and account
 * sign-in results, and converts the gift-card KiwiSubscription model to the SDK Subscription
 * model. Every broadcast uses an action prefixed with the app's package name and is limited to
 * that package. Optional payloads go into the extras only when they are non-null. The four sign-in
 * methods differ only in how they pick the subscription and whether they set the async flag, and
 * all of them pass their result to internalBroadcastAccountSignIn.
 */
package com.drabeza.carrierbilling.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drabeza.carrierbilling.business.callback.SubscriptionState;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.KiwiSubscription;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;

public final class BroadcastUtil {

    @Nullable
    public static Subscription getSubscriptionFrom(@Nullable KiwiSubscription kiwiSubscription) {

        if (kiwiSubscription == null) {
            return null;
        }

        Subscription subscription = new Subscription();

        subscription.setActivatedAt(kiwiSubscription.getActivatedAt());
        subscription.setCreatedAsTrial(kiwiSubscription.getCreatedAsTrial());
        subscription.setCurrencyCode(kiwiSubscription.getCurrencyCode());
        subscription.setExpiresAt(kiwiSubscription.getExpiresAt());
        subscription.setExternalTransactionId(kiwiSubscription.getExternalTransactionId());
        subscription.setExtraData(kiwiSubscription.getExtraData());
        subscription.setId(kiwiSubscription.getId());
        subscription.setLastRenewAt(kiwiSubscription.getLastRenewAt());
        subscription.setPrice(kiwiSubscription.getPrice());
        subscription.setSku(kiwiSubscription.getSku());
        subscription.setSubscriptionPlatform(SubscriptionPlatform.create(kiwiSubscription.getSubscriptionPlatform()));
        subscription.setSubscriptionStatus(SubscriptionStatus.create(kiwiSubscription.getSubscriptionStatus()));
        subscription.setTrialDurationInDays(kiwiSubscription.getTrialDurationInDays());

        return subscription;
    }


    /**
     * showBroadcast picks the state: true sends OK and false sends NOK. The subscription is
     * attached only when it is non-null, so NOK calls made with null carry only the state.
     */
    public static void broadcastSubscriptionStatus(@NonNull Context context, boolean showBroadcast, @Nullable Subscription subscription) {

        SubscriptionState state = showBroadcast ? SubscriptionState.OK : SubscriptionState.NOK;

        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_SUBSCRIPTION_STATE", state);

        if (subscription != null) {
            extras.putSerializable("EXTRA_SUBSCRIPTION", subscription);
        }

        // For an app with package a.b, the action is
        // a.b.drabeza.carrierbillingsdk.SUBSCRIPTION_ACTION. Setting the package limits delivery
        // to receivers in that same app.
        Intent intent = new Intent(context.getPackageName() + ".drabeza.carrierbillingsdk.SUBSCRIPTION_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);

        context.sendBroadcast(intent);
    }

    public static void broadcastAccountSignIn(@NonNull Context context, @Nullable KiwiAccount account) {

        internalBroadcastAccountSignIn(context, account, null, false);
    }

    /**
     * Works like broadcastAccountSignIn without a SKU, but marks the broadcast as an async update
     * through EXTRA_ACCOUNT_IS_ASYNC.
     */
    public static void broadcastAccountSignInAsync(@NonNull Context context, @Nullable KiwiAccount account) {

        internalBroadcastAccountSignIn(context, account, null, true);
    }

    /**
     * Attaches the first of the account's subscriptions whose SKU equals sku and whose status is
     * ACTIVE or TRIAL. With a null account, a null subscription set or an empty sku, no
     * subscription is attached, but the broadcast still goes out.
     */
    public static void broadcastAccountSignIn(@NonNull Context context, @Nullable KiwiAccount account,
                                              @Nullable String sku) {

        Subscription subToUse = null;

        if (account != null && account.getSubscriptions() != null && !TextUtils.isEmpty(sku)) {

            for (Subscription sub : account.getSubscriptions()) {

                if (sku.equals(sub.getSku()) &&
                        (sub.getSubscriptionStatus() == SubscriptionStatus.ACTIVE ||
                                sub.getSubscriptionStatus() == SubscriptionStatus.TRIAL)) {

                    subToUse = sub;
                    break;
                }
            }
        }

        internalBroadcastAccountSignIn(context, account, subToUse, false);
    }

    /**
     * Attaches the account's subscription whose id equals kiwiSubId, compared with Long.equals. A
     * null id or no match sends the broadcast without a subscription.
     */
    public static void broadcastAccountSignInById(@NonNull Context context, @Nullable KiwiAccount account,
                                                  @Nullable Long kiwiSubId) {

        Subscription subToUse = null;

        if (account != null && account.getSubscriptions() != null && kiwiSubId != null) {

            for (Subscription sub : account.getSubscriptions()) {

                if (kiwiSubId.equals(sub.getId())) {

                    subToUse = sub;
                    break;
                }
            }
        }

        internalBroadcastAccountSignIn(context, account, subToUse, false);
    }

    private static void internalBroadcastAccountSignIn(@NonNull Context context, @Nullable KiwiAccount account,
                                                       @Nullable Subscription subscription, boolean isAsyncUpdate) {

        Bundle extras = new Bundle();
        // The async flag is always present, while the account and subscription keys appear only
        // when non-null, so an absent key means null was passed for it.
        extras.putBoolean("EXTRA_ACCOUNT_IS_ASYNC", isAsyncUpdate);

        if (account != null) {
            extras.putSerializable("EXTRA_ACCOUNT", account);
        }

        if (subscription != null) {
            extras.putSerializable("EXTRA_SUBSCRIPTION", subscription);
        }

        Intent intent = new Intent(context.getPackageName() + ".drabeza.carrierbillingsdk.LOGIN_ACCOUNT");
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);

        context.sendBroadcast(intent);
    }
}
