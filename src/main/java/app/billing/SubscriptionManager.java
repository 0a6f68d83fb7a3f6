/*
 * Coordinates registration of subscriptions, buy-on-demand purchases and on-demand subscriptions,
 * and also syncs a subscription and checks for an active one. Each register method runs on
 * TaskExecutor and builds a pending record. It replaces any equal record in the local pending
 * store, saves it, and asks SyncScheduler to schedule a background sync for that buffer type. It
 * then runs the matching register task on the same thread with a callback. The callback removes
 * the pending record when the server answers and maps the returned status to the caller's
 * listener; a failed request keeps the record pending. Listener exceptions are caught and logged
 * throughout.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Handles Subscription and Buy on Demand registration and all related behavior.
 */
public class SubscriptionManager {

    /**
     * Created lazily in getInstance and then held by this static field, so one instance serves
     * every caller.
     */
    private static SubscriptionManager instance;

    private final UserProfileManager subscriptionStore;
    private final LocalStorage pendingStore;
    private final Context context;
    private final SystemInformation systemInformation;

    /**
     * Synchronized so two threads cannot both see null and build two instances. Only the
     * application context is kept, so the singleton holds no reference to an activity or service
     * passed in by the caller.
     */
    public synchronized static SubscriptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. pendingStore keeps records the server has
     * not yet answered, while subscriptionStore keeps confirmed subscriptions.
     */
    private SubscriptionManager(Context context) {
        this.context = context;
        this.pendingStore = new LocalStorage(context);
        this.subscriptionStore = UserProfileManager.getInstance(context);
        this.systemInformation = new SystemInformation(context);
    }

    /**
     * Stores the subscription as pending and registers it remotely, notifying the listener of the result.
     */
    public Future<Void> registerSubscription(
            final RegisterSubscriptionCommand command,
            final RegisterSubscriptionListener listener,
            final SubscriptionRegistrationMode mode) {

        // The returned Future completes with null. Failures are reported through the listener,
        // because call catches every Exception itself.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override public Void call() throws Exception {
                try {
                    // originalRequestTime is in milliseconds here. shouldBeRestored is true only
                    // when mode is RESTORE, and that flag is how a restore differs from a normal
                    // registration.
                    final UnregisteredSubscription subscription = new UnregisteredSubscription()
                            .withReceiptData(command.getReceiptData())
                            .withExternalTransactionId(command.getTransactionId())
                            .withSku(command.getSku())
                            .withOriginalRequestTime(System.currentTimeMillis())
                            .withSubscriptionPlatform(command.getSubscriptionPlatform())
                            .withSubscriptionType(command.getSubscriptionType())
                            .withShouldBeRestored(mode == SubscriptionRegistrationMode.RESTORE);

                    // If an equal record is already pending, it is removed and re-added, because
                    // Set.add would otherwise keep the old object; the saved record is the new one
                    // with the new request time.
                    final Set<UnregisteredSubscription> set =
                            pendingStore.getUnregisteredSubscriptions();
                    if (set.contains(subscription)) {
                        set.remove(subscription);
                    }
                    set.add(subscription);
                    // The record is saved before any network call, so it stays in the pending
                    // store if registration fails or the process stops.
                    pendingStore.saveUnregisteredSubscriptions(set);

                    // Schedules a background sync for pending subscription records on every call,
                    // even when the direct registration below succeeds.
                    SyncScheduler.getInstance(context).registerAsync(SyncBufferType.REGISTER_SUBSCRIPTION, false);
                    // Bridges the task's result to the public listener: a server answer clears the
                    // pending record, while a failed request leaves it.
                    SubscriptionRegistrationListener callback = new SubscriptionRegistrationListener() {
                        @Override
                        public void onSubscriptionRegistered(
                                Subscription registeredSubscription,
                                OperationStatus status) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "Subscription was successfully registered! Status={0}, Subscription={1}",
                                    status, registeredSubscription);
                            // Removes this record from the same set read above and saves the set
                            // again. This happens for every status, including
                            // INVALID_SUBSCRIPTION.
                            set.remove(subscription);
                            pendingStore.saveUnregisteredSubscriptions(set);

                            // executes the listener appropriately, given the status returned.
                            try {
                                // A null status would make this switch throw NullPointerException,
                                // which the catch below logs without calling the listener.
                                switch (status) {
                                    case INVALID_SUBSCRIPTION:
                                        listener.onInvalidSubscription(registeredSubscription);
                                        break;
                                    case REGISTERED:
                                        listener.onRegisteredSubscription(registeredSubscription);
                                        break;
                                    case RESTORED:
                                        listener.onRestoredSubscription(registeredSubscription);
                                        break;
                                    // Any status not matched above, such as UNKNOWN or
                                    // INVALID_PURCHASE, is reported as still processing.
                                    default:
                                        KLog.d(
                                                this,
                                                "KIWI_SDK",
                                                "Inconsistent state on registerSubscription!"
                                                + " OperationStatus is UNKNOWN but success state was handled!");
                                        listener.onProcessingSubscription();
                                }
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerSubscription. message={0}",
                                        e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onRegistrationError(OperationStatus status) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "Subscription was NOT successfully registered! Status={0}",
                                    status);
                            // The pending record is kept, so the listener is told the subscription
                            // is still processing rather than failed.
                            try {
                                listener.onProcessingSubscription();
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerSubscription. message={0}",
                                        e.getMessage(), e);
                            }
                        }
                    };

                    // run is called directly, so the task executes on this executor thread instead
                    // of being submitted again.
                    new RegisterSubscriptionTask(context, subscription, callback).run();

                } catch (Exception e) {
                    KLog.e(
                            this,
                            "KIWI_SDK",
                            "Error occurred trying register the subscription! Error:{0}",
                            e.getMessage());
                    // Exceptions thrown while building or saving the record, scheduling the sync
                    // or running the task end here, and the listener gets onError.
                    try {
                        listener.onError();
                    } catch (Exception err) {
                        KLog.e(
                                this,
                                "KIWI_SDK",
                                "Error executing listener on registerSubscription. message={0}",
                                err.getMessage(), err);
                    }
                }

                return null;
            }
        });
    }

    /**
     * Retrieves the locally stored subscriptions that are still pending registration.
     */
    public Set<UnregisteredSubscription> getPendingSubscriptions() {
        // Reads the pending subscription records from the local pending store on each call.
        // registerSubscription adds to that store and its success callback removes from it.
        return pendingStore.getUnregisteredSubscriptions();
    }

    /**
     * Synchronizes the given subscription with the remote billing system.
     */
    public Future<Void> syncSubscription(
            final Subscription subscription,
            final SyncSubscriptionListener listener) {

        // Unlike the register methods, this call catches only KiwiException. Any other exception
        // thrown in call fails the returned Future instead of reaching the listener.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override public Void call() throws Exception {
                try {
                    // A null subscription and a null id both skip the task and report onError. The
                    // listener itself may be null in every branch of this method.
                    if (subscription != null && subscription.getId() != null) {
                        // Throws KiwiException when offline, which skips the task and routes to
                        // onNetworkUnavailable below.
                        systemInformation.assertConnectivity();

                        // Adapts the task's result callbacks to the public listener and checks for
                        // a null listener before each call.
                        SyncSubscriptionListener2 callback = new SyncSubscriptionListener2() {
                            @Override
                            public void onSyncSucceeded(Subscription subscription) {
                                KLog.d(
                                        this,
                                        "KIWI_SDK",
                                        "Subscription was successfully synchronized! Subscription={0}",
                                        subscription);
                                if (listener != null) {
                                    try {
                                        listener.onSuccess(subscription);
                                    } catch (Exception e) {
                                        KLog.e(
                                                this,
                                                "KIWI_SDK",
                                                "Error executing listener on syncSubscription. message={0}",
                                                e.getMessage(), e);
                                    }
                                }
                            }

                            @Override
                            public void onSyncFailed() {
                                KLog.d(
                                        this,
                                        "KIWI_SDK",
                                        "Subscription was NOT successfully synchronized!");
                                if (listener != null) {
                                    try {
                                        listener.onError();
                                    } catch (Exception e) {
                                        KLog.e(
                                                this,
                                                "KIWI_SDK",
                                                "Error executing listener on syncSubscription. message={0}",
                                                e.getMessage(), e);
                                    }
                                }
                            }
                        };

                        // Runs on this executor thread. A KiwiException thrown from the task also
                        // lands in the catch below and is reported as network unavailable.
                        new SyncSubscriptionTask(context, subscription, callback).run();
                    } else {
                        KLog.w(
                                this,
                                "KIWI_SDK",
                                "Could not sync subscription. "
                                        + (subscription == null ?
                                        "Subscription can not be null." :
                                        "SubscriptionId can not be null"));
                        if (listener != null) {
                            try {
                                listener.onError();
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on syncSubscription. message={0}",
                                        e.getMessage(), e);
                            }
                        }
                    }
                } catch (KiwiException k) {
                    // Reached when assertConnectivity fails, in which case the task never runs,
                    // and for any other KiwiException from the task; the listener gets
                    // onNetworkUnavailable.
                    KLog.d(
                            this,
                            "KIWI_SDK",
                            "Device is not connected to the internet! Sync subscription will NOT be performed.");
                    if (listener != null) {
                        try {
                            listener.onNetworkUnavailable();
                        } catch (Exception e) {
                            KLog.e(
                                    this,
                                    "KIWI_SDK",
                                    "Error executing listener on syncSubscription. message={0}",
                                    e.getMessage(), e);
                        }
                    }
                }

                return null;
            }
        });
    }

    /**
     * Checks if there is at least one active <code>Subscription</code> for the given user.
     */
    public boolean hasActiveSubscription() {
        // Checks only the locally stored subscriptions and makes no network call. ACTIVE and TRIAL
        // both count, and a null or empty set gives false. A set holding one entry in another
        // status and one TRIAL entry returns true as soon as the TRIAL entry is reached.
        final Set<Subscription> subscriptions = subscriptionStore.getSubscriptions();
        if (subscriptions != null) {
            for (Subscription subscription: subscriptions) {
                if (subscription.getSubscriptionStatus() == SubscriptionStatus.ACTIVE
                        || subscription.getSubscriptionStatus() == SubscriptionStatus.TRIAL) {
                    return true;
                }
            }
        }

        return false;
    }

    /** Registers a Buy on Demand Purchase into the backend. */
    public Future<Void> registerPurchase(
            final RegisterPurchaseCommand command,
            final RegisterPurchaseListener listener,
            final SubscriptionRegistrationMode mode) {

        // Same pending-record flow as registerSubscription, but records go to the pending
        // purchases store and the result is mapped from a RegisterPurchaseResponse.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override public Void call() throws Exception {
                try {
                    // No restore flag is set on purchase records, and originalRequestTime is in
                    // milliseconds.
                    final UnregisteredPurchase purchase = new UnregisteredPurchase()
                            .withReceiptData(command.getReceiptData())
                            .withExternalTransactionId(command.getTransactionId())
                            .withSku(command.getSku())
                            .withOriginalRequestTime(System.currentTimeMillis())
                            .withMonetizationPlatform(command.getMonetizationPlatform());

                    // Replaces any equal pending purchase with this new record, for the same
                    // Set.add reason as in registerSubscription, and saves before the network
                    // call.
                    final Set<UnregisteredPurchase> set = pendingStore.getUnregisteredPurchases();
                    if (set.contains(purchase)) {
                        set.remove(purchase);
                    }
                    set.add(purchase);
                    pendingStore.saveUnregisteredPurchases(set);

                    // Schedules a background sync of the pending purchase buffer on every call.
                    SyncScheduler.getInstance(context).registerAsync(SyncBufferType.REGISTER_PURCHASE, false);
                    // Unlike the subscription flow, some server answers here are reported to the
                    // listener as errors rather than as results.
                    PurchaseRegistrationListener callback = new PurchaseRegistrationListener() {
                        @Override
                        public void onPurchaseRegistered(RegisterPurchaseResponse response) {
                            final RegisterPurchaseResponse.Status status = response.getStatus();
                            final String errorMsg = response.getMessage();
                            final String externalTransactionId = response.getExternalTransactionId();
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "Purchase was successfully registered! Status={0}, Purchase={1}",
                                    response.getStatus(),
                                    externalTransactionId);
                            // The pending record is removed before the switch, so it is dropped
                            // for every status. That includes VERIFICATION_ERROR and
                            // INTERNAL_ERROR, where the listener is only told the purchase is
                            // processing.
                            set.remove(purchase);
                            pendingStore.saveUnregisteredPurchases(set);

                            try {
                                // SUCCESS passes the transaction id taken from the response, not
                                // from the command, and INVALID_PURCHASE passes the server message
                                // to onError. A null status makes the switch throw, and the catch
                                // below only logs it.
                                switch (status) {
                                    case SUCCESS:
                                        listener.onRegisteredPurchase(externalTransactionId);
                                        break;
                                    case INVALID_PURCHASE:
                                        KLog.d(
                                                this,
                                                "KIWI_SDK",
                                                "Error on registerPurchase. Status:{0}, Message: {1}",
                                                status,
                                                errorMsg);
                                        listener.onError(response.getMessage());
                                        break;
                                    case VERIFICATION_ERROR:
                                    case INTERNAL_ERROR:
                                        KLog.d(
                                                this,
                                                "KIWI_SDK",
                                                "Platform error on registerPurchase. Status:{0}, Message: {1}",
                                                status,
                                                errorMsg);
                                        listener.onProcessingPurchase();
                                        break;
                                    // Any other status gets onError with a fixed message instead
                                    // of the server message.
                                    default:
                                        KLog.d(
                                                this,
                                                "KIWI_SDK",
                                                "Inconsistent state on registerPurchase! OperationStatus is UNKNOWN but success state was handled!");
                                        listener.onError("Inconsistent state on registerPurchase! OperationStatus is UNKNOWN but success state was handled!");
                                        break;
                                }
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerPurchase. message={0}",
                                        e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onPurchaseFailed(RegisterPurchaseResponse response) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "Purchase was NOT successfully registered! Status={0} Message={1}",
                                    response.getStatus(),
                                    response.getMessage());
                            // On a failed request the record stays pending, so the listener is
                            // told the purchase is still processing.
                            try {
                                listener.onProcessingPurchase();
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerPurchase. message={0}",
                                        e.getMessage(), e);
                            }
                        }
                    };

                    new RegisterPurchaseTask(context, purchase, callback).run();
                } catch (Exception e) {
                    KLog.e(
                            this,
                            "KIWI_SDK",
                            "Error occurred trying register the purchase! Error: {0}",
                            e.getMessage());
                    // Failures before or outside the task get onError with a fixed text, not the
                    // exception message.
                    try {
                        listener.onError("Error occurred trying register the purchase.");
                    } catch (Exception err) {
                        KLog.e(
                                this,
                                "KIWI_SDK",
                                "Error executing listener on registerPurchase. message={0}",
                                err.getMessage(), err);
                    }
                }

                return null;
            }
        });
    }

    /** Registers a OnDemand Subscription into the backend. */
    public Future<Void> registerOnDemandSubscription(final RegisterPurchaseCommand command,
                                                     final RegisterSubscriptionListener listener) {

        return TaskExecutor.submit(new Callable<Void>() {
            @Override public Void call() throws Exception {
                try {
                    // shouldRegisterSubscription(true) marks this record as an on-demand
                    // subscription, although it is kept in the same pending purchases store as
                    // plain purchases.
                    final UnregisteredPurchase purchase = new UnregisteredPurchase()
                            .withReceiptData(command.getReceiptData())
                            .withExternalTransactionId(command.getTransactionId())
                            .withSku(command.getSku())
                            .withOriginalRequestTime(System.currentTimeMillis())
                            .withMonetizationPlatform(command.getMonetizationPlatform())
                            .withShouldRegisterSubscription(true);

                    // Same replace-then-save step as the other register methods, done before the
                    // network call.
                    final Set<UnregisteredPurchase> set = pendingStore.getUnregisteredPurchases();
                    if (set.contains(purchase)) {
                        set.remove(purchase);
                    }
                    set.add(purchase);
                    pendingStore.saveUnregisteredPurchases(set);

                    // Uses its own buffer type, so the scheduled sync targets on-demand
                    // subscriptions rather than plain purchases.
                    SyncScheduler.getInstance(context)
                            .registerAsync(SyncBufferType.REGISTER_ON_DEMAND_SUBSCRIPTION, false);
                    SubscriptionRegistrationListener callback = new
                            SubscriptionRegistrationListener() {
                        @Override
                        public void onSubscriptionRegistered(
                                Subscription registeredSubscription,
                                OperationStatus status) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "OnDemand Subscription was successfully registered! Status={0}, Subscription={1}",
                                    status, registeredSubscription);

                            // The pending record is cleared for every status received here,
                            // including both invalid ones.
                            set.remove(purchase);
                            pendingStore.saveUnregisteredPurchases(set);

                            try {
                                // OnDemandSubscriptionRegisterTask calls this method only with
                                // REGISTERED, RESTORED, INVALID_PURCHASE or INVALID_SUBSCRIPTION.
                                // Both invalid statuses map to onInvalidSubscription, and that
                                // task never reaches the default branch.
                                switch (status) {
                                    case INVALID_SUBSCRIPTION:
                                    case INVALID_PURCHASE:
                                        listener.onInvalidSubscription(registeredSubscription);
                                        break;
                                    case REGISTERED:
                                        listener.onRegisteredSubscription(registeredSubscription);
                                        break;
                                    case RESTORED:
                                        listener.onRestoredSubscription(registeredSubscription);
                                        break;
                                    default:
                                        KLog.d(
                                                this,
                                                "KIWI_SDK",
                                                "Inconsistent state on registerSubscription!"
                                                        + " OperationStatus is UNKNOWN but success state was handled!");
                                        listener.onProcessingSubscription();
                                }
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerSubscription. message={0}",
                                        e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onRegistrationError(OperationStatus status) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "OnDemand Subscription was NOT successfully registered! Status={0}",
                                    status);
                            // The record stays pending and the listener sees processing. This is
                            // also where a null or unparseable success body ends up, since the
                            // task reports those as UNKNOWN errors.
                            try {
                                listener.onProcessingSubscription();
                            } catch (Exception e) {
                                KLog.e(
                                        this,
                                        "KIWI_SDK",
                                        "Error executing listener on registerSubscription. message={0}",
                                        e.getMessage(), e);
                            }
                        }
                    };

                    // Runs on this executor thread. The task catches its own exceptions and
                    // reports them through callback.onRegistrationError, so errors inside its run
                    // do not reach the catch below.
                    new OnDemandSubscriptionRegisterTask(context, purchase, callback).run();

                } catch (Exception e) {
                    KLog.e(
                            this,
                            "KIWI_SDK",
                            "Error occurred trying register the onDemandSubscription! Error: {0}",
                            e.getMessage());
                    // Reached for failures while building or saving the record, scheduling the
                    // sync or creating the task; the listener gets onError.
                    try {
                        listener.onError();
                    } catch (Exception err) {
                        KLog.e(
                                this,
                                "KIWI_SDK",
                                "Error executing listener on onDemandSubscription. message={0}",
                                err.getMessage(), err);
                    }
                }

                return null;
            }
        });
    }
}
