package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements KiwiBillingManagement: registrations and synchronization go through
 * SubscriptionManager, fetches through ProfileFetcher, and the stored subscriptions are read from
 * UserProfileManager.
 */
public class BillingImpl implements KiwiBillingManagement {

    private final Context context;
    private final SubscriptionManager subscriptionService;
    private final ProfileFetcher profileService;
    private final UserProfileManager subscriptionStore;

    public BillingImpl(Context context) {
        this.context = context;
        this.subscriptionService = SubscriptionManager.getInstance(context);
        this.profileService = ProfileFetcher.getInstance(context);
        this.subscriptionStore = UserProfileManager.getInstance(context);
    }

    @Override
    public Future<Void> register(RegisterSubscriptionCommand registerSubscriptionCommand, RegisterSubscriptionListener listener) {
        // Register and restore share one SubscriptionManager path and differ only in the mode
        // passed.
        return subscriptionService.registerSubscription(registerSubscriptionCommand, listener, SubscriptionRegistrationMode.REGISTER);
    }

    /**
     * A restoration is a registration sent in RESTORE mode.
     */
    @Override
    public Future<Void> restore(RestoreSubscriptionCommand restoreSubscriptionCommand, RestoreSubscriptionListener listener) {
        return subscriptionService.registerSubscription(restoreSubscriptionCommand, listener, SubscriptionRegistrationMode.RESTORE);
    }

    @Override
    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        // Comes from SubscriptionManager rather than the stored profile, unlike
        // getLocalSubscriptions.
        return subscriptionService.getPendingSubscriptions();
    }

    @Override
    public Set<Subscription> getLocalSubscriptions() {
        // Returns only what UserProfileManager last stored. Run fetchSubscriptions first to
        // refresh it from the server.
        return subscriptionStore.getSubscriptions();
    }

    /**
     * The listener may be null: the subscriptions are still fetched and stored.
     */
    @Override
    public Future<Void> fetchSubscriptions(final FetchSubscriptionsListener listener) {
        // Unlike the other calls, the fetch is wrapped in a task here. The Future yields null once
        // it finishes; the subscriptions reach the caller only through the listener or
        // getLocalSubscriptions.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                profileService.fetchSubscriptions(listener);
                return null;
            }
        });
    }

    @Override
    public Future<Void> syncSubscription(Subscription subscription, SyncSubscriptionListener listener) {
        // SubscriptionManager returns its own Future here, so it decides which thread the work
        // runs on.
        return subscriptionService.syncSubscription(subscription, listener);
    }

    @Override
    public Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand registerPurchaseCommand, RegisterSubscriptionListener listener) {
        return subscriptionService.registerOnDemandSubscription(registerPurchaseCommand, listener);
    }
}
