package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.SubscriptionType;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Subscriptions and purchases, through the SDK object against the (unpaid) backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionJobTest {

    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void unpaidIsInvalidOnlyAnActiveSubscriptionRegistersFetchesAndSyncs() throws Exception {
        Outcome restore = new Outcome();
        // No subscription is active yet, so this restore is expected to come back invalid. get()
        // with a 10 s limit fails the test with a TimeoutException instead of hanging.
        sdk.subscription().restore(new RestoreSubscriptionCommand().withSku("sku1").withTransactionId("t-1").withReceiptData("r")
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE).withSubscriptionType(SubscriptionType.AUTO_RENEWABLE), restore)
                .get(10, TimeUnit.SECONDS);
        assertEquals("invalid", restore.result.get());
        // An invalid restore must leave nothing queued as unregistered.
        assertTrue(sdk.subscription().getUnregisteredSubscriptions().isEmpty());

        // The returned id is the one the register callback must report back, as "registered <id>".
        long id = KiwiJobSupport.backend.setSubscriptionActive("sku1", null);
        Outcome register = new Outcome();
        sdk.subscription().register(new RegisterSubscriptionCommand().withSku("sku1").withTransactionId("t-2").withReceiptData("r")
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE).withSubscriptionType(SubscriptionType.AUTO_RENEWABLE), register)
                .get(10, TimeUnit.SECONDS);
        assertEquals("registered " + id, register.result.get());

        // The listener sets this and the test reads it after get() returns; the AtomicReference
        // makes the write visible to the test thread.
        final AtomicReference<Set<Subscription>> fetched = new AtomicReference<>();
        sdk.subscription().fetchSubscriptions(new FetchSubscriptionsListener() {
            public void onSuccess(Set<Subscription> subscriptions) {
                fetched.set(subscriptions);
            }

            public void onError() {
            }
        }).get(10, TimeUnit.SECONDS);
        // The fetched set must equal what is stored locally, so a fetch also updates local
        // storage.
        assertEquals(fetched.get(), sdk.subscription().getLocalSubscriptions());

        // Making the subscription inactive on the backend before syncing is what turns the synced
        // status into CANCELLED. fetched.get() must not be empty here, or next() throws.
        KiwiJobSupport.backend.setSubscriptionActive(id, false);
        final AtomicReference<Object> synced = new AtomicReference<>();
        sdk.subscription().syncSubscription(fetched.get().iterator().next(), new Synced(synced)).get(10, TimeUnit.SECONDS);
        assertEquals(SubscriptionStatus.CANCELLED, ((Subscription) synced.get()).getSubscriptionStatus());

        final AtomicReference<String> purchase = new AtomicReference<>();
        sdk.purchase().register(new RegisterPurchaseCommand().withSku("coins100").withTransactionId("p-1").withReceiptData("r")
                .withMonetizationPlatform(SubscriptionPlatform.GOOGLE), new RegisterPurchaseListener() {
            public void onProcessingPurchase() {
            }

            public void onRegisteredPurchase(String feedback) {
                purchase.set("registered");
            }

            public void onError(String message) {
                purchase.set(message);
            }
        }).get(10, TimeUnit.SECONDS);
        // With no payment made, the purchase ends in onError with this exact message; "registered"
        // would mean the backend accepted it.
        assertEquals("No payment was made for this purchase", purchase.get());
    }

    @Test
    public void syncWhileOfflineSaysTheNetworkIsUnavailable() throws Exception {
        // Offline before anything else: the sync must end in onNetworkUnavailable ("offline"), not
        // in onError.
        KiwiJobSupport.setOffline(true);
        Subscription subscription = new Subscription();
        subscription.setId(KiwiJobSupport.backend.setSubscriptionActive("sku1", null));
        AtomicReference<Object> synced = new AtomicReference<>();
        sdk.subscription().syncSubscription(subscription, new Synced(synced)).get(10, TimeUnit.SECONDS);
        assertEquals("offline", synced.get());
    }

    /**
     * Keeps only the last callback as a string. onProcessingSubscription also overwrites it, so
     * only the final callback is checked. It serves both restore and register.
     */
    static class Outcome implements RestoreSubscriptionListener {
        final AtomicReference<String> result = new AtomicReference<>();

        public void onRegisteredSubscription(Subscription subscription) {
            result.set("registered " + subscription.getId());
        }

        public void onRestoredSubscription(Subscription subscription) {
            result.set("restored " + subscription.getId());
        }

        public void onInvalidSubscription(Subscription subscription) {
            result.set("invalid");
        }

        public void onProcessingSubscription() {
            result.set("processing");
        }

        public void onError() {
            result.set("error");
        }
    }

    /**
     * Success stores the Subscription itself and the failures store marker strings, hence the
     * Object reference.
     */
    static class Synced implements SyncSubscriptionListener {
        private final AtomicReference<Object> result;

        Synced(AtomicReference<Object> result) {
            this.result = result;
        }

        public void onSuccess(Subscription subscription) {
            result.set(subscription);
        }

        public void onError() {
            result.set("error");
        }

        public void onNetworkUnavailable() {
            result.set("offline");
        }
    }
}
