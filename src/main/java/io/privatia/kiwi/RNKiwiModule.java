/*
 * React Native module that bridges the carrier billing SDK and the Kiwi SDK to JavaScript through
 * promise-based methods. The constructor registers two broadcast receivers, initialises the SDK,
 * starts a configuration download and fetches the account. getCarriers and getCountries hold their
 * promise until the configuration-update broadcast arrives, and that broadcast replays them. The
 * subscribe, restore, redeem, unsubscribe and isSubscribed calls share the single mPendingPromise
 * slot. notifySubscriptionResult resolves that slot once, either directly or when the subscription
 * broadcast arrives, and then clears it. Only one such flow can be awaited at a time, because a
 * new call replaces the stored promise.
 */
package io.privatia.kiwi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.callback.SubscriptionState;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.business.model.MsisdnData;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This module exposes Drabeza's Carrier Billing and Kiwi SDKs
 */
public class RNKiwiModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String MODULE_NAME = "RNKiwi";

    /**
     * Passed to updateConfigurationFile once, in the constructor.
     */
    private final String mConfigUrl;
    /**
     * Assigned only at the end of the constructor's try block, so it stays null if any earlier SDK
     * call there throws; the feedback and analytics methods use it.
     */
    private KiwiSDK mKiwiSDK;

    /**
     * Broadcast receiver for subscription flow
     */
    private final SubscriptionBroadcastReceiver mSubscriptionReceiver;

    /**
     * In reference to the pending subscription flow promise
     */
    private Promise mPendingPromise;

    /**
     * Broadcast receiver for config updates
     */
    private final ConfigUpdateBroadcastReceiver mConfigUpdateReceiver;

    /**
     * Pending promise for getCarriers that can't be executed until
     * the configuration file has been updated
     */
    private Promise mPendingCarriersPromise;

    /**
     * Pending promise for getCountries that can't be executed until
     * the configuration file has been updated
     */
    private Promise mPendingCountriesPromise;

    /**
     * Initializes the module.
     *
     * @param reactContext The applications context
     * @param configUrl    The configuration file url
     */
    public RNKiwiModule(ReactApplicationContext reactContext, String configUrl) {
        super(reactContext);

        mConfigUrl = configUrl;
        mSubscriptionReceiver = new SubscriptionBroadcastReceiver();
        mConfigUpdateReceiver = new ConfigUpdateBroadcastReceiver();

        // The receivers are registered before updateConfigurationFile starts, so an update
        // broadcast sent afterwards can reach the config receiver and replay any parked promise.
        registerReceiver();

        // A single try covers every SDK setup step; any failure is only logged, and the module is
        // still constructed.
        try {
            CarrierBillingSDK.initialize(getReactApplicationContext(), Locale.getDefault().getLanguage());
            CarrierBillingSDK.updateConfigurationFile(mConfigUrl);

            // The result is only logged here; isSubscribed reads the account separately through
            // getLocalKiwiAccount.
            CarrierBillingSDK.fetchKiwiAccount(new ResultCallback<KiwiAccount, Void>() {
                @Override
                public void onSuccess(@Nullable KiwiAccount result) {
                    Log.d(MODULE_NAME, "Kiwi account updated");
                }

                @Override
                public void onError(@Nullable Void result) {
                    Log.w(MODULE_NAME, "Error fetching Kiwi account, user may not be logged in");
                }
            });

            mKiwiSDK = CarrierBillingSDK.getKiwiSDK();
        } catch (Exception e) {
            Log.e(MODULE_NAME, e.getMessage(), e);
        }
    }

    @Override
    public void onHostResume() {
        // registerReceiver checks each receiver's flag, so repeated resumes register each receiver
        // at most once.
        registerReceiver();
    }

    @Override
    public void onHostPause() {
        // Receivers stay registered until the host is destroyed
    }

    @Override
    public void onHostDestroy() {
        // Both receivers are unregistered here; a later onHostResume registers them again.
        unregisterReceiver();
    }

    @Override
    public void initialize() {
        // Host lifecycle events reach the module only after this runs, not from construction.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getCarriers(Promise promise) {
        // When the configuration is ready, the promise resolves at once with carriers sorted by
        // name. Otherwise it is parked in a single slot, so a second call before the update
        // replaces the first promise.
        if (CarrierBillingSDK.isConfigFileUpdated()) {
            WritableArray carrierList = KiwiUtils.formatCarriers(ConfigHelper.getActiveCarriers());
            promise.resolve(carrierList);
        } else {
            // If config file hasn't been updated yet, the configuration is probably being fetched,
            // so we postpone the response till later.
            mPendingCarriersPromise = promise;
        }
    }

    @ReactMethod
    public void getCountries(Promise promise) {
        if (CarrierBillingSDK.isConfigFileUpdated()) {
            Locale currentLocale = getReactApplicationContext().getResources().getConfiguration().locale;
            // The HashSet relies on Country's equals and hashCode to merge a country shared by
            // several carriers into one entry.
            Set<Country> countrySet = new HashSet<Country>();

            ArrayList<Carrier> carriers = ConfigHelper.getActiveCarriers();
            for (Carrier carrier : carriers) {
                Country country = ConfigHelper.getCountryByCode(carrier.getCountryCode());

                if (country != null) {
                    countrySet.add(country);
                }
            }

            // getCountry gives the region of the app's resource locale, e.g. "US" for en_US, which
            // marks the matching entry as current.
            WritableArray countryList = KiwiUtils.formatCountries(new ArrayList<Country>(countrySet), currentLocale.getCountry());
            promise.resolve(countryList);
        } else {
            // If config file hasn't been updated yet, the configuration is probably being fetched,
            // so we postpone the response till later.
            mPendingCountriesPromise = promise;
        }
    }

    @ReactMethod
    public void detectMsisdn(final String countryCode, final Promise promise) {
        try {
            CarrierBillingSDK.detectMsisdn(
                countryCode,
                new ResultCallback<MsisdnData, Void>() {
                    @Override
                    public void onSuccess(@Nullable MsisdnData result) {
                        super.onSuccess(result);

                        WritableMap response = Arguments.createMap();
                        response.putString("countryCode", countryCode);
                        // The long carrier id is widened to a double for the bridge map.
                        response.putDouble("carrierId", result.getCarrierId().longValue());
                        response.putString("phoneNumber", result.getMsisdn().toString());

                        promise.resolve(response);
                    }

                    @Override
                    public void onError(@Nullable Void result) {
                        super.onError(result);
                        promise.reject("MSISDN_DETECTION_FAILED", "Failed to detect phone number");
                    }
                });
        } catch (Exception e) {
            // Synchronous failures get the same error code as the callback error, but carry the
            // exception message.
            promise.reject("MSISDN_DETECTION_FAILED", e.getMessage());
        }
    }

    @ReactMethod
    public void subscribe(Integer carrierId, String phoneNumber, Promise promise) {
        // The promise is stored before any branch, so every path through notifySubscriptionResult
        // finds it.
        mPendingPromise = promise;

        if (KiwiUtils.phoneIsWhitelisted(phoneNumber)) {
            // A listed number resolves subscribed true without launching any SDK flow.
            notifySubscriptionResult(true);
        } else {
            try {
                // A successful launch does not resolve the promise; it waits for
                // SubscriptionBroadcastReceiver. Long.parseLong throws on non-digit input such as
                // "+1 555", which resolves subscribed false.
                CarrierBillingSDK.launchSubscriptionFlow(
                    Long.parseLong(phoneNumber),
                    carrierId
                );
            } catch(Exception e) {
                Log.e(MODULE_NAME, e.getMessage(), e);
                notifySubscriptionResult(false);
            }
        }
    }

    @ReactMethod
    public void restoreSubscription(Integer carrierId, String phoneNumber, Promise promise) {
        mPendingPromise = promise;

        if (KiwiUtils.phoneIsWhitelisted(phoneNumber)) {
            // As in subscribe, a listed number counts as restored without any SDK call, and an
            // unparseable number resolves false.
            notifySubscriptionResult(true);
        } else {
            try {
                CarrierBillingSDK.launchRestorationFlow(
                    Long.parseLong(phoneNumber),
                    carrierId
                );
            } catch(Exception e) {
                Log.e(MODULE_NAME, e.getMessage(), e);
                notifySubscriptionResult(false);
            }
        }
    }

    @ReactMethod
    public void redeemCode(Promise promise) {
        // No phone number or carrier is involved and there is no whitelist bypass; only a launch
        // failure resolves here.
        mPendingPromise = promise;

        try {
            CarrierBillingSDK.launchGiftCardFlow();
        } catch(Exception e) {
            Log.e(MODULE_NAME, e.getMessage(), e);
            notifySubscriptionResult(false);
        }
    }

    @ReactMethod
    public void redeemGiftCard(Integer carrierId, String phoneNumber, Promise promise) {
        mPendingPromise = promise;

        try {
            // This launches the code-redeem flow with the parsed phone and carrier; unlike
            // subscribe, it skips the whitelist check.
            CarrierBillingSDK.launchCodeRedeemFlow(
                Long.parseLong(phoneNumber),
                carrierId
            );
        } catch(Exception e) {
            Log.e(MODULE_NAME, e.getMessage(), e);
            notifySubscriptionResult(false);
        }
    }

    @ReactMethod
    public void unsubscribe(Integer carrierId, String phoneNumber, Promise promise) {
        mPendingPromise = promise;

        if (KiwiUtils.phoneIsWhitelisted(phoneNumber)) {
            // Here "subscribed" reports the state after cancelling: a listed number counts as
            // cancelled, while a launch failure below reports the subscription as still in place.
            notifySubscriptionResult(false);
        } else {
            try {
                CarrierBillingSDK.launchCancellationFlow(
                    Long.parseLong(phoneNumber),
                    carrierId
                );
            } catch(Exception e) {
                Log.e(MODULE_NAME, e.getMessage(), e);
                notifySubscriptionResult(true);
            }
        }
    }

    @ReactMethod
    public void sendPincode(Integer carrierId, String phoneNumber, final Promise promise) {
        try {
            // This does not use mPendingPromise, so it leaves any pending flow untouched. Success
            // resolves with the status id, and an error rejects with that id as the code and the
            // enum name as the message.
            CarrierBillingSDK.sendLoginAccountPincode(
                Long.parseLong(phoneNumber),
                carrierId,
                new ResultCallback<SendPincodeStatus, SendPincodeStatus>() {
                    @Override
                    public void onSuccess(@Nullable SendPincodeStatus result) {
                        promise.resolve(result.getId());
                    }

                    @Override
                    public void onError(@Nullable SendPincodeStatus result) {
                        promise.reject(result.getId().toString(), result.name());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(MODULE_NAME, "SendLoginAccountPincode onComplete()");
                    }
                }
            );
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void loginWithPincode(Integer carrierId, String phoneNumber, String pinCode, final Promise promise) {
        try {
            CarrierBillingSDK.loginAccountWithPincode(
                Long.parseLong(phoneNumber),
                carrierId,
                pinCode,
                new ResultCallback<KiwiAccount, LoginResultStatus>() {
                    @Override
                    public void onSuccess(KiwiAccount account) {
                        // findAndNotifyActiveSubscription stores this promise in mPendingPromise,
                        // replacing any flow promise that is still pending there.
                        findAndNotifyActiveSubscription(account.getSubscriptions(), promise);
                    }

                    @Override
                    public void onError(@Nullable LoginResultStatus result) {
                        // The enum name serves as both the rejection code and the message.
                        promise.reject(result.name(), result.name());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(MODULE_NAME, "loginAccountWithPincode onComplete()");
                    }
                }
            );
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void isSubscribed(Integer carrierId, Promise promise) {
        // The promise is stored first so the catch path can resolve it; a missing local account
        // resolves subscribed false instead of rejecting.
        mPendingPromise = promise;

        try {
            KiwiAccount kiwiAccount = CarrierBillingSDK.getLocalKiwiAccount();

            if (kiwiAccount == null) {
                throw new Exception("Kiwi account not found, user may not be logged in");
            }

            findAndNotifyActiveSubscription(kiwiAccount.getSubscriptions(), promise);
        } catch(Exception e) {
            Log.e(MODULE_NAME, e.getMessage(), e);
            notifySubscriptionResult(false);
        }
    }

    @ReactMethod
    public void submitFeedback(String email, Integer like, Integer recommend, String comment, Promise promise) {
        // The track call is fire-and-forget: the promise resolves with null right after it, with
        // needResponse always false.
        mKiwiSDK.feedback().track(new Feedback()
            .withEmail(email)
            .withLike(like)
            .withRecommend(recommend)
            .withComment(comment)
            .withNeedResponse(false)
        );

        promise.resolve(null);
    }


    @ReactMethod
    public void trackEvent(String eventName, @Nullable ReadableMap data, Promise promise) {
        // Values that are not booleans, numbers or strings are dropped by formatTrackPayload
        // before sending.
        Map<String, String> payload = KiwiUtils.formatTrackPayload(data);
        mKiwiSDK.analytics().trackEvent(eventName, payload);
        promise.resolve(null);
    }

    @ReactMethod
    public void startTimedEvent(String eventName, @Nullable ReadableMap data, Promise promise) {
        Map<String, String> payload = KiwiUtils.formatTrackPayload(data);
        mKiwiSDK.analytics().startTrackTimeEvent(eventName, payload);
        promise.resolve(null);
    }

    @ReactMethod
    public void stopTimedEvent(String eventName, @Nullable ReadableMap data, Promise promise) {
        Map<String, String> payload = KiwiUtils.formatTrackPayload(data);
        // The payload is sent through analytics().trackEvent, the same call that trackEvent makes.
        mKiwiSDK.analytics().trackEvent(eventName, payload);
        promise.resolve(null);
    }

    private void registerReceiver() {
        if (!mSubscriptionReceiver.isRegistered()) {
            IntentFilter intentFilter = new IntentFilter();
            String applicationId = getReactApplicationContext().getPackageName();
            // The action is the package name plus the suffix, e.g. "com.example.app" followed by
            // SUBSCRIPTION_ACTION_SUFFIX; onReceive checks the same string.
            intentFilter.addAction(applicationId + SubscriptionBroadcastReceiver.SUBSCRIPTION_ACTION_SUFFIX);

            getReactApplicationContext().registerReceiver(mSubscriptionReceiver, intentFilter);
            mSubscriptionReceiver.setRegistered(true);
        }

        if (!mConfigUpdateReceiver.isRegistered()) {
            IntentFilter intentFilter = new IntentFilter();
            String applicationId = getReactApplicationContext().getPackageName();
            intentFilter.addAction(applicationId + ConfigUpdateBroadcastReceiver.CONFIG_UPDATE_BROADCAST_SUFFIX);

            getReactApplicationContext().registerReceiver(mConfigUpdateReceiver, intentFilter);
            mConfigUpdateReceiver.setRegistered(true);
        }
    }

    private void unregisterReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so each call is guarded by its flag.
        if (mSubscriptionReceiver.isRegistered()) {
            getReactApplicationContext().unregisterReceiver(mSubscriptionReceiver);
            mSubscriptionReceiver.setRegistered(false);
        }

        if (mConfigUpdateReceiver.isRegistered()) {
            getReactApplicationContext().unregisterReceiver(mConfigUpdateReceiver);
            mConfigUpdateReceiver.setRegistered(false);
        }
    }

    /**
     * Finds an active subscription in a set of subscriptions and notifies
     * the parameter promise with the details.
     */
    private void findAndNotifyActiveSubscription(Set<Subscription> subscriptions, Promise promise) {
        // The notification then goes to this promise rather than to any earlier one.
        mPendingPromise = promise;
        Subscription activeSub = KiwiUtils.getActiveSubscription(subscriptions);
        // subscribed is true only when an active subscription exists, and its details are added.
        notifySubscriptionResult(activeSub != null, activeSub);
    }

    /**
     * Notifies an active subscription to the module caller
     *
     * @param successful If true, subscription proceeded successfully
     */
    private void notifySubscriptionResult(boolean successful) {
        notifySubscriptionResult(successful, null);
    }

    /**
     * Notifies an active subscription to the module caller
     *
     * @param successful   If true, subscription proceeded successfully
     * @param subscription An active subscription to include in the response
     */
    private void notifySubscriptionResult(boolean successful, Subscription subscription) {
        // A result with no waiting promise, such as a broadcast arriving after the promise was
        // already resolved, is logged and dropped.
        if (mPendingPromise == null) {
            Log.w(MODULE_NAME, "No subscription pending promise.");
            return;
        }

        WritableMap promiseData = Arguments.createMap();
        promiseData.putBoolean("subscribed", successful);

        if (subscription != null) {
            promiseData.putInt("trialDurationInDays", subscription.getTrialDurationInDays());

            Long activatedAt    = subscription.getActivatedAt();
            Long expiresAt      = subscription.getExpiresAt();
            Long lastRenewAt    = subscription.getLastRenewAt();

            // Timestamps are scaled by 1000 and sent as strings, so a long crosses the bridge
            // without double rounding; e.g. 1500 becomes "1500000". Null timestamps are left out.
            if (activatedAt != null) {
                promiseData.putString("activatedAt", Long.toString(activatedAt * 1000));
            }
            if (expiresAt != null) {
                promiseData.putString("expiresAt", Long.toString(expiresAt * 1000));
            }
            if (lastRenewAt != null) {
                promiseData.putString("lastRenewAt", Long.toString(lastRenewAt * 1000));
            }
        }

        mPendingPromise.resolve(promiseData);
        // Clearing the slot after resolving makes a later broadcast hit the warning above instead
        // of resolving a settled promise.
        mPendingPromise = null;
    }

    /**
     * Registered receiver. Listens for Drabeza's Carrier Billing
     * subscription broadcast messages
     */
    private class SubscriptionBroadcastReceiver extends BroadcastReceiver {
        public static final String SUBSCRIPTION_ACTION_SUFFIX = ".drabeza.carrierbillingsdk.SUBSCRIPTION_ACTION";

        /**
         * Only the outer registerReceiver and unregisterReceiver change this flag; Android does
         * not update it.
         */
        private boolean isRegistered = false;

        public void setRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(context.getPackageName() + SUBSCRIPTION_ACTION_SUFFIX)) {
                SubscriptionState status = (SubscriptionState) intent.getSerializableExtra("EXTRA_SUBSCRIPTION_STATE");
                Subscription subscription = (Subscription) intent.getSerializableExtra("EXTRA_SUBSCRIPTION");
                // Only SubscriptionState.OK counts as success, so a missing state extra reads as
                // null and gives false; a missing subscription extra sends no details.
                notifySubscriptionResult(SubscriptionState.OK.equals(status), subscription);
            }
        }
    }

    private class ConfigUpdateBroadcastReceiver extends BroadcastReceiver {
        /**
         * Appended to the package name to form the action that this receiver is registered for.
         */
        protected static final String CONFIG_UPDATE_BROADCAST_SUFFIX = ".drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.UPDATED";
        protected static final String EXTRA_CONFIG_FILE_UPDATE_RESULT = "com.drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.RESULT";

        private boolean isRegistered;

        public void setRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false; either outcome replays the parked promises.
            boolean updated = intent.getBooleanExtra(EXTRA_CONFIG_FILE_UPDATE_RESULT, false);

            if (updated) {
                Log.d(MODULE_NAME, "Configuration file updated");
            } else {
                Log.d(MODULE_NAME, "Configuration file NOT updated");
            }

            if (mPendingCountriesPromise != null) {
                // Each slot is cleared before the replay. If the configuration is still not ready,
                // getCountries parks the promise again to wait for the next broadcast.
                Promise pendingCountries = mPendingCountriesPromise;
                mPendingCountriesPromise = null;
                getCountries(pendingCountries);
            }

            if (mPendingCarriersPromise != null) {
                Promise pendingCarriers = mPendingCarriersPromise;
                mPendingCarriersPromise = null;
                getCarriers(pendingCarriers);
            }
        }
    }
}
