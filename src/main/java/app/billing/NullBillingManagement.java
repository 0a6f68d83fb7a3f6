package app.billing;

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

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

public class NullBillingManagement extends NullImplementation implements KiwiBillingManagement {

    /**
     * The name passed up appears in the constructor's error log and in every later failure
     * message.
     */
    public NullBillingManagement() {
        super("KiwiBillingManagement");
    }

    @Override
    public Future<Void> register(RegisterSubscriptionCommand registerSubscriptionCommand, RegisterSubscriptionListener listener) {
        logFailure("register");
        // The listener argument is dropped here, so register gives no callback, only this Future
        // with a null value.
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Void> restore(RestoreSubscriptionCommand restoreSubscriptionCommand, RestoreSubscriptionListener listener) {
        logFailure("restore");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        logFailure("getUnregisteredSubscriptions");
        // A new mutable set per call, so callers can add to it without affecting later calls.
        return new HashSet<>();
    }

    @Override
    public Set<Subscription> getLocalSubscriptions() {
        logFailure("getLocalSubscriptions");
        // Like the unregistered query, an empty set means no subscriptions rather than an error
        // signal.
        return new HashSet<>();
    }

    @Override
    public Future<Void> fetchSubscriptions(FetchSubscriptionsListener listener) {
        logFailure("fetchSubscriptions");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Void> syncSubscription(Subscription subscription, SyncSubscriptionListener listener) {
        logFailure("syncSubscription");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand registerPurchaseCommand, RegisterSubscriptionListener listener) {
        // Logged under its own label, so log lines tell this call apart from register.
        logFailure("registerOnDemandSubscription");
        return CompletedFutures.completed(Void.class, null);
    }
}
