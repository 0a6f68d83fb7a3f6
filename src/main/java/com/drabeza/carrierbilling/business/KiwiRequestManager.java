/*
 * Static entry point that wraps the Kiwi SDK for the app: it builds the SDK and its
 * carrier-billing, phone and Google Play providers once, then exposes PIN-based restore and
 * subscribe, local subscription checks with optional broadcast, analytics forwarding, phone-number
 * discovery across a list of carriers, MSISDN/PIN account sign-up and sign-in, and Google Play
 * purchase and restore. Every method reads the shared static provider fields, so initKiwiSdk must
 * run before anything else and initializeGooglePlay before any Google Play method. Results flow
 * back through the callback interfaces of the callback package. Calls that wait on a Future either
 * block the caller or are queued on one background thread, and those callbacks fire on that
 * thread.
 */
package com.drabeza.carrierbilling.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.drabeza.carrierbilling.analytics.AnalyticsManager;
import com.drabeza.carrierbilling.business.callback.CheckSubscriptionCallback;
import com.drabeza.carrierbilling.business.callback.RestoreSubscriptionCallback;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.business.model.MsisdnData;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl.KiwiPurchaseGiftCardImpl;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.Geolocation;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.KiwiPurchaseGooglePlay;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.impl.KiwiPurchaseGooglePlayImpl;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.FetchGooglePlayPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlayRestoreSubscriptionCallback;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.GooglePlaySubscriptionFlowFinishedListener;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.SubscriptionResult;
import com.drabeza.kiwi.sdk.provider.purchase.google.billing.external.model.Purchase;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.NullKiwiPurchaseSbsImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds only static members and state, so it is used without creating instances and every caller
 * shares the same SDK objects.
 */
public class KiwiRequestManager {

    /**
     * Tags the Google Play purchase activity started by launchGooglePlaySubscriptionFlow; the host
     * activity's onActivityResult values are then handed to handleGooglePlayActivityResult.
     */
    private static final int GOOGLE_REQUEST_CODE = 1001;

    private static final String TAG = KiwiRequestManager.class.getSimpleName();

    /**
     * Read by nearly every method without a null check, so calling any of them before initKiwiSdk
     * throws NullPointerException.
     */
    private static KiwiSDK sKiwiSdk;
    /**
     * Rebuilt together with sKiwiSdk in initKiwiSdk so both providers are always bound to the
     * current SDK instance.
     */
    private static KiwiPurchaseSbs sKiwiPurchaseSbs;
    private static KiwiPhoneProvider sKiwiPhoneProvider;
    /**
     * Stays null until initializeGooglePlay runs; the Google Play methods below dereference it
     * directly.
     */
    private static KiwiPurchaseGooglePlay sKiwiPurchaseGooglePlay = null;
    /**
     * Set once and never cleared, so later calls to initializeGooglePlay, even with another key or
     * activity, do nothing.
     */
    private static boolean IS_GOOGLE_PLAY_INITIALIZED = false;

    /**
     * One worker thread runs queued tasks strictly in submission order, so a pincode send, a
     * logout and a restore wait can delay each other; callbacks from those tasks run on this
     * thread, not the caller's.
     */
    private static ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds new SDK objects only when none exist or the previous build reports it did not
     * initialize, so repeat calls are cheap. The exception at the end is thrown after the static
     * fields were already reassigned, so a caller that catches it still sees the new SDK and
     * providers.
     */
    public static void initKiwiSdk(@NonNull Context context) {
        if (sKiwiSdk == null || !sKiwiSdk.initializedSuccessfuly()) {
            sKiwiSdk = KiwiSDKBuilder.create()
                    .withContext(context)
                    .build();
            sKiwiPurchaseSbs = KiwiPurchaseSbsImpl.getInstance(context, sKiwiSdk);
            sKiwiPhoneProvider = KiwiPhoneProviderImpl.getInstance(context, sKiwiSdk);

            if (sKiwiPurchaseSbs instanceof NullKiwiPurchaseSbsImpl) {
                throw new IllegalStateException("NullKiwiPurchaseSbsImpl instance");
            }
        }
    }

    /**
     * Needs sKiwiSdk from initKiwiSdk first, since it is passed as-is to the provider; the
     * instance gets the application context while initialization gets the activity itself.
     */
    public static void initializeGooglePlay(String googlePlayPublicKeyBase64, @NonNull Activity activity) {
        if (!IS_GOOGLE_PLAY_INITIALIZED) {
            sKiwiPurchaseGooglePlay = KiwiPurchaseGooglePlayImpl.getInstance(activity.getApplicationContext(), sKiwiSdk);
            sKiwiPurchaseGooglePlay.initializeSDK(googlePlayPublicKeyBase64, activity);
            IS_GOOGLE_PLAY_INITIALIZED = true;
        }
    }

    public static KiwiSDK getKiwiSdk() {
        return sKiwiSdk;
    }

    /**
     * Reports the redeemed subscription converted by BroadcastUtil; any other outcome, including a
     * success response without a subscription, ends in onError.
     */
    public static void redeemGiftCard(Context context, String giftCardCode,
                                      final ResultCallback<Subscription, GiftCardCreateSubscriptionStatus> callback) {
        KiwiPurchaseGiftCard sKiwiGiftCard = KiwiPurchaseGiftCardImpl.getInstance(context, sKiwiSdk);
        sKiwiGiftCard.redeemGiftCard(giftCardCode, new GiftCardCallback() {
            @Override
            public void onSuccess(GiftCardCreateSubscriptionResponse response) {
                if (response != null && response.getSubscription() != null) {
                    callback.onSuccess(BroadcastUtil.getSubscriptionFrom(response.getSubscription()));
                } else {
                    // Reuses the error path so a null response maps to ERROR_UNKNOWN there instead
                    // of repeating the check.
                    onError(response);
                }
            }

            @Override
            public void onError(GiftCardCreateSubscriptionResponse response) {
                callback.onError(response != null ? response.getStatus() : GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
            }

            @Override
            public void onNetworkUnavailable() {
                // No response exists when the network is down, so the generic unknown status is
                // reported.
                callback.onError(GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
            }
        });
    }

    /**
     * Asks the carrier-billing provider to send a restore PIN for the given number and carrier.
     * The two get() calls on the local user information block the calling thread; if either is
     * interrupted or fails, the request is never sent and the callback gets onError(null). A null
     * error value here always means no provider status was available.
     */
    public static void requestRestorePinCode(long msisdn, long carrierId, ResultCallback callback) {
        try {
            // The same blocking lookup runs twice, once for the install id and once for the user
            // id.
            SubscribeRequest subscribeRequest = new SubscribeRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
                    .withAppInstallId(getKiwiSdk().user().retrieveLocalInformation().get().getAppInstallId())
                    .withUserId(getKiwiSdk().user().retrieveLocalInformation().get().getUserId())
                    .withCarrierId(carrierId)
                    .withMsisdn(msisdn);
            sKiwiPurchaseSbs.requestPincode(subscribeRequest, new CarrierBillingOperationCallbackListener<ResponseStatus>() {
                @Override
                public void onSuccess(ResponseStatus response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ResponseStatus response) {
                    if (callback != null) {
                        callback.onError(response);
                    }
                }

                @Override
                public void onNetworkUnavailable() {
                    // No response object exists for a network failure, so null is passed to mark
                    // it.
                    if (callback != null) {
                        callback.onError(null);
                    }
                }
            });
        } catch (InterruptedException | ExecutionException e1) {
            if (callback != null) {
                //noinspection unchecked
                callback.onError(null);
            }
        }
    }

    /**
     * Completes a restore using the PIN the SDK receives by SMS for this msisdn, with a separate
     * notice for timeouts and for a missing receive-SMS permission. Request building blocks on the
     * local user information exactly as in requestRestorePinCode, and a failure there reports
     * onError(null).
     */
    public static void restoreSubscriptionWithPincode(long msisdn, long carrierId, RestoreSubscriptionCallback callback) {
        try {
            RestoreSubscriptionRequest subscribeRequest = new RestoreSubscriptionRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
                    .withAppInstallId(getKiwiSdk().user().retrieveLocalInformation().get().getAppInstallId())
                    .withUserId(getKiwiSdk().user().retrieveLocalInformation().get().getUserId())
                    .withCarrierId(carrierId)
                    .withMsisdn(msisdn);
            sKiwiPurchaseSbs.restoreSubscriptionWithAuthentication(subscribeRequest, msisdn,
                    20, new AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse>() {

                        // Forwarded separately from onError so the caller can tell an expired wait
                        // apart from a provider error.
                        @Override
                        public void onTimeout() {
                            Log.e("CarrierBillingSDK", "Timeout");
                            if (callback != null) {
                                callback.onTimeout();
                            }
                        }

                        @Override
                        public void onMissingReceiveSMSPermission() {
                            Log.e("CarrierBillingSDK", "Missing SMS Permission");
                            if (callback != null) {
                                callback.onMissingReceiveSMSPermission();
                            }
                        }

                        // Starts a subscription fetch with no listener before notifying, so the
                        // callback does not wait for that fetch to finish.
                        @Override
                        public void onSuccess(RestoreSubscriptionResponse response) {
                            //noinspection unchecked
                            KiwiRequestManager.getKiwiSdk().subscription().fetchSubscriptions(null);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void onError(RestoreSubscriptionResponse response) {
                            if (callback != null) {
                                callback.onError(response);
                            }
                        }

                        @Override
                        public void onNetworkUnavailable() {
                            if (callback != null) {
                                callback.onError(null);
                            }
                        }
                    });
        } catch (InterruptedException | ExecutionException e1) {
            if (callback != null) {
                //noinspection unchecked
                callback.onError(null);
            }
        }
    }

    /**
     * Submits a PIN the user typed for a RESTORE-method request; on success it starts the same
     * listener-less subscription fetch as the restore flow before calling back. The request is
     * built with the same blocking local lookups as the two methods above.
     */
    public static void authenticateWithPinCode(long msisdn, String pincode, long carrierId, ResultCallback callback) {
        try {
            SubscribeRequest subscribeRequest = new SubscribeRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
                    .withAppInstallId(getKiwiSdk().user().retrieveLocalInformation().get().getAppInstallId())
                    .withUserId(getKiwiSdk().user().retrieveLocalInformation().get().getUserId())
                    .withCarrierId(carrierId)
                    .withMsisdn(msisdn);

            sKiwiPurchaseSbs.subscribeWithPincode(subscribeRequest, pincode,
                    new CarrierBillingOperationCallbackListener<SubscribeResponse>() {
                        @Override
                        public void onSuccess(SubscribeResponse response) {
                            //noinspection unchecked
                            KiwiRequestManager.getKiwiSdk().subscription().fetchSubscriptions(null);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void onError(SubscribeResponse response) {
                            if (callback != null) {
                                callback.onError(response);
                            }
                        }

                        @Override
                        public void onNetworkUnavailable() {
                        }
                    }
            );
        } catch (InterruptedException | ExecutionException e1) {
            if (callback != null) {
                //noinspection unchecked
                callback.onError(null);
            }
        }
    }

    /**
     * Looks for one usable local subscription, re-syncs only that one with the server and reports
     * whether it is still ACTIVE or TRIAL. When none is found, no network call is made: it reports
     * false and, if asked, broadcasts an inactive status with no subscription. Broadcasts happen
     * only on a completed check, never on a sync error.
     */
    public static void syncAndCheckUserSubscriptions(boolean sendBroadcast, final Context context,
                                                     String sku, @Nullable final CheckSubscriptionCallback resultCallback) {
        Subscription subscription = null;
        Set<Subscription> set = sKiwiSdk.subscription().getLocalSubscriptions();
        // Takes the first match in the set's iteration order; an empty or null sku matches every
        // SKU. Example: sku "premium" with local entries (premium, EXPIRED) and (premium, TRIAL)
        // picks the TRIAL one, since the expired entry fails the status test.
        for (Subscription s : set) {
            if (TextUtils.isEmpty(sku) || (s.getSku().equals(sku))) {
                if (s.getSubscriptionStatus().equals(SubscriptionStatus.ACTIVE)
                        || s.getSubscriptionStatus().equals(SubscriptionStatus.TRIAL)) {
                    subscription = s;
                    break;
                }
            }
        }

        if (subscription != null) {
            sKiwiSdk.subscription().syncSubscription(subscription, new SyncSubscriptionListener() {
                @Override
                public void onSuccess(Subscription subscription) {
                    // The status is tested again on the copy returned by the sync, because it can
                    // differ from the local one that was selected.
                    boolean subscriptionActive = false;
                    if (subscription.getSubscriptionStatus().equals(SubscriptionStatus.ACTIVE)
                            || subscription.getSubscriptionStatus().equals(SubscriptionStatus.TRIAL)) {
                        subscriptionActive = true;
                    }
                    if (sendBroadcast) {
                        BroadcastUtil.broadcastSubscriptionStatus(context, subscriptionActive, subscription);
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(subscriptionActive);
                    }
                }

                @Override
                public void onNetworkUnavailable() {
                    if (resultCallback != null) {
                        resultCallback.onError(TAG, "Error trying to sync the subscriptions - onNetworkUnavailable");
                    }
                }

                @Override
                public void onError() {
                    if (resultCallback != null) {
                        resultCallback.onError(TAG, "Error trying to sync the subscriptions");
                    }
                }
            });
        } else {
            if (sendBroadcast) {
                BroadcastUtil.broadcastSubscriptionStatus(context, false, null);
            }
            if (resultCallback != null) {
                resultCallback.onSuccess(false);
            }
        }
    }

    public static void startSession(Activity activity) {
        // Delegates to the SDK's analytics session with the given activity; stopSession below is
        // its counterpart.
        sKiwiSdk.analytics().startSession(activity);
    }

    public static void stopSession(Activity activity) {
        sKiwiSdk.analytics().stopSession(activity);
    }

    /**
     * Sends the event to the SDK analytics and, when an AnalyticsManager instance exists, to it as
     * well; without that instance only the SDK records it.
     */
    public static void trackEvent(@NonNull String event) {
        sKiwiSdk.analytics().trackEvent(event, null);
        if (AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().logEvent(event);
        }
    }

    /**
     * Same fan-out as the single-argument form, passing the payload, which may be null, to both
     * sinks.
     */
    public static void trackEvent(@NonNull String event, @Nullable HashMap<String, String> payload) {
        sKiwiSdk.analytics().trackEvent(event, payload);
        if (AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().logEvent(event, payload);
        }
    }

    /**
     * Resolves the device's country from an SDK geolocation lookup; a missing geolocation or empty
     * country code counts as failure, and the reported IP address is not used.
     */
    public static void detectCurrentCountryCode(@NonNull final ResultCallback<String, Void> callback) {
        sKiwiSdk.services().discoverCurrentCountry(new DiscoverGeolocationListener() {
            @Override
            public void onSuccess(Geolocation geolocation, String ipAddress) {
                if (geolocation != null && !TextUtils.isEmpty(geolocation.getCountryCode())) {
                    //noinspection unchecked
                    callback.onSuccess(geolocation.getCountryCode());
                } else {
                    //noinspection unchecked
                    callback.onError(null);
                }
            }

            @Override
            public void onError() {
                //noinspection unchecked
                callback.onError(null);
            }
        });
    }

    /**
     * Asks the phone provider which carrier owns a number. Only a SUCCESS status with a carrier id
     * above zero counts; a null, zero or negative id, a provider error and a network failure all
     * report onError(null).
     */
    private static void detectCarrier(@NonNull final Long msisdn, @NonNull final ResultCallback<Long, Void> callback) {
        sKiwiPhoneProvider.detectCarrier(msisdn, new CarrierBillingOperationCallbackListener<DetectCarrierResponse>() {
            @Override
            public void onSuccess(DetectCarrierResponse detectCarrierResponse) {
                if (DetectCarrierResponse.Status.SUCCESS.equals(detectCarrierResponse.getStatus())
                        && detectCarrierResponse.getCarrierId() != null
                        && detectCarrierResponse.getCarrierId() > 0) {
                    callback.onSuccess(detectCarrierResponse.getCarrierId());
                } else {
                    //noinspection unchecked
                    callback.onError(null);
                }
            }

            @Override
            public void onError(DetectCarrierResponse response) {
                //noinspection unchecked
                callback.onError(null);
            }

            @Override
            public void onNetworkUnavailable() {
                //noinspection unchecked
                callback.onError(null);
            }
        });
    }

    /**
     * Works on a copy because detectCarrierMsisdn removes entries as it goes, which would
     * otherwise empty the caller's list.
     */
    public static void detectMsisdn(@NonNull List<Carrier> carriers, @NonNull final ResultCallback<MsisdnData, Void> callback) {
        List<Carrier> carriersToProcess = new ArrayList<>(carriers);
        detectCarrierMsisdn(carriersToProcess, callback);
    }

    /**
     * Tries carriers one at a time in list order, recursing from the provider callbacks until one
     * yields a number or the list runs out, which reports onError(null). Carriers without a proxy
     * endpoint are skipped without a request, and a provider error or network failure moves on to
     * the next carrier. Example: [A with no endpoint, B whose request fails, C that answers] skips
     * A, queries B, then queries C and hands C's response to onSuccessMsisdnDetection.
     */
    private static void detectCarrierMsisdn(@NonNull final List<Carrier> carriers, @NonNull final ResultCallback<MsisdnData, Void> callback) {
        if (carriers.isEmpty()) {
            //noinspection unchecked
            callback.onError(null);
        } else {
            // Removing the head shrinks the list by one on every step, which is what makes the
            // recursion end.
            final Carrier carrier = carriers.remove(0);
            if (TextUtils.isEmpty(carrier.getMsisdnProxyEndpoint())) {
                detectCarrierMsisdn(carriers, callback);
            } else {
                // Requests the number through the carrier's proxy endpoint, with header-based
                // lookup turned off.
                PhoneNumberRequest request = new PhoneNumberRequest()
                        .withByHeader(false)
                        .withProxyEndpoint(carrier.getMsisdnProxyEndpoint());
                sKiwiPhoneProvider.getPhone(request, new CarrierBillingOperationCallbackListener<PhoneNumberResponse>() {
                    @Override
                    public void onSuccess(PhoneNumberResponse response) {
                        onSuccessMsisdnDetection(response, carrier, callback);
                    }

                    @Override
                    public void onError(PhoneNumberResponse response) {
                        detectCarrierMsisdn(carriers, callback);
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        detectCarrierMsisdn(carriers, callback);
                    }
                });
            }
        }
    }

    /**
     * Accepts the response only with SUCCESS status and a non-null number, then picks how the
     * carrier id is filled in from the carrier's detect method: none means number only, KIWI looks
     * the carrier up by number, MSISDN_PROXY reuses the carrier from the list, and any other
     * method gives number only.
     */
    private static void onSuccessMsisdnDetection(@NonNull PhoneNumberResponse response, @NonNull final Carrier carrier, @NonNull final ResultCallback<MsisdnData, Void> callback) {
        if (PhoneNumberResponse.Status.SUCCESS.equals(response.getStatus())
                && response.getPhoneNumber() != null) {
            final Long msisdn = response.getPhoneNumber();
            if (carrier.getCarrierDetectMethod() == null) {
                MsisdnData msisdnData = new MsisdnData(msisdn);
                respondMsisdnDetected(msisdnData, callback);
            } else {
                switch (carrier.getCarrierDetectMethod()) {
                    case KIWI:
                        // A failed carrier lookup still reports the number, only without a carrier
                        // id, so the number is never lost to a lookup failure.
                        detectCarrier(msisdn, new ResultCallback<Long, Void>() {
                            @Override
                            public void onSuccess(@Nullable Long result) {
                                MsisdnData msisdnData = new MsisdnData(msisdn, result);
                                respondMsisdnDetected(msisdnData, callback);
                            }

                            @Override
                            public void onError(@Nullable Void result) {
                                MsisdnData msisdnData = new MsisdnData(msisdn);
                                respondMsisdnDetected(msisdnData, callback);
                            }
                        });
                        break;
                    case MSISDN_PROXY:
                        // The carrier whose proxy answered is taken as the owner of the number, so
                        // no extra request is made.
                        MsisdnData msisdnData = new MsisdnData(msisdn, Long.valueOf(carrier.getCarrierId()));
                        respondMsisdnDetected(msisdnData, callback);
                        break;
                    default:
                        msisdnData = new MsisdnData(msisdn);
                        respondMsisdnDetected(msisdnData, callback);
                }
            }
        }
    }

    /**
     * Records a discovery event, with the carrier id in the payload only when one is known, before
     * handing the result to the caller.
     */
    private static void respondMsisdnDetected(@NonNull MsisdnData msisdnData, @NonNull ResultCallback<MsisdnData, Void> callback) {
        HashMap<String, String> payload = null;
        if (msisdnData.getCarrierId() != null) {
            payload = new HashMap<>(1);
            payload.put("PAYLOAD_CARRIER_ID", msisdnData.getCarrierId().toString());
        }
        trackEvent("EVENT_MSISDN_DISCOVERED_KIWI", payload);
        callback.onSuccess(msisdnData);
    }

    /**
     * On error, it will contain the {@link SendPincodeStatus} received or a {@link SendPincodeStatus#UNKNOWN_ERROR}
     */
    public static void sendLoginAccountPincode(final long msisdn, final long carrierId,
                                               final ResultCallback<SendPincodeStatus, SendPincodeStatus> callback) {
        // Runs on the background executor because future.get() blocks until the SDK finishes; the
        // callback is therefore invoked on that worker thread.
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The numeric carrier id is mapped to the SDK's own Carrier type before the
                    // request.
                    Future<SendPincodeResponse> future = sKiwiSdk.authMsisdnPin().sendPincode(msisdn,
                            com.drabeza.kiwi.sdk.util.Carrier.getById(carrierId));
                    SendPincodeResponse response = future.get();
                    // Any status other than SUCCESS is passed through unchanged as the error
                    // value.
                    if (response.getSendPincodeStatus() == SendPincodeStatus.SUCCESS) {
                        callback.onSuccess(response.getSendPincodeStatus());
                    } else {
                        callback.onError(response.getSendPincodeStatus());
                    }
                } catch (InterruptedException e) {
                    LogUtils.LOGE(TAG, "Interrupted exception occurred while sending pincode.");
                    callback.onError(SendPincodeStatus.UNKNOWN_ERROR);
                } catch (ExecutionException e) {
                    LogUtils.LOGE(TAG, "Execution exception occurred while sending pincode.");
                    callback.onError(SendPincodeStatus.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * First tries to sign up the account, then signs in when the sign up succeeded or the account already exists.
     */
    public static void signUpSignInAccountWithPincode(final long msisdn, final long carrierId,
                                                      @NonNull final String pincode,
                                                      @NonNull final ResultCallback<KiwiAccount, LoginResultStatus> callback) {
        // Both sign-up outcomes go to the same helper, which decides from the response status
        // whether to continue with sign-in.
        final com.drabeza.kiwi.sdk.util.Carrier carrier = com.drabeza.kiwi.sdk.util.Carrier.getById(carrierId);
        sKiwiSdk.auth().signUpWithMsisdnAndPincode(msisdn, carrier, pincode, new MsisdnPinAuthenticationSignUpListener() {
            @Override
            public void onSuccess(SignUpResponse signUpResponse) {
                signInWithPincodeIfSignUpSuccessful(msisdn, carrier, pincode, callback, signUpResponse);
            }

            @Override
            public void onError(SignUpResponse signUpResponse) {
                signInWithPincodeIfSignUpSuccessful(msisdn, carrier, pincode, callback, signUpResponse);
            }
        });
    }

    /**
     * Continues to sign-in when sign-up succeeded or the credential already exists, so an existing
     * account still logs in. Any other status is mapped through LoginResultStatus.fromEnum, and a
     * null response becomes UNKNOWN_ERROR. Example: a returning user gets
     * SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS from sign-up and is then signed in with the same PIN.
     */
    private static void signInWithPincodeIfSignUpSuccessful(long msisdn, @NonNull com.drabeza.kiwi.sdk.util.Carrier carrier,
                                                            @NonNull String pincode,
                                                            @NonNull ResultCallback<KiwiAccount, LoginResultStatus> callback,
                                                            @Nullable SignUpResponse signUpResponse) {
        LogUtils.LOGI(TAG, "SignUp response: " + signUpResponse);
        if (signUpResponse != null &&
                (signUpResponse.getSignUpResultStatus() == SignUpResultStatus.SUCCESS
                        || signUpResponse.getSignUpResultStatus() == SignUpResultStatus
                        .SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS)) {
            // Passes the carrier's id, which signInAccountWithPincode converts back to the SDK
            // Carrier.
            signInAccountWithPincode(msisdn, carrier.getCarrierId(), pincode, callback);
        } else {
            callback.onError(signUpResponse != null ?
                    LoginResultStatus.fromEnum(signUpResponse.getSignUpResultStatus()) :
                    LoginResultStatus.UNKNOWN_ERROR);
        }
    }

    /**
     * Success requires a response carrying an account profile; a success without one is reported
     * as UNKNOWN_ERROR. Before the caller is notified, SBS subscriptions on the profile are logged
     * as analytics events, so those events are always sent ahead of the callback.
     */
    public static void signInAccountWithPincode(final long msisdn, final long carrierId,
                                                @NonNull String pincode,
                                                @NonNull
                                                final ResultCallback<KiwiAccount,
                                                        LoginResultStatus> callback) {
        final com.drabeza.kiwi.sdk.util.Carrier carrier = com.drabeza.kiwi.sdk.util.Carrier.getById(carrierId);
        sKiwiSdk.auth().signInWithMsisdnAndPincode(msisdn, carrier, pincode, new MsisdnPinAuthenticationSignInListener() {
            @Override
            public void onSuccess(SignInResponse signInResponse) {
                if (signInResponse != null && signInResponse.getAccountProfile() != null) {
                    LogUtils.LOGI(TAG, "Account found: " + signInResponse.getAccountProfile());
                    notifySbsSubscriptionsAfterSignIn(msisdn, signInResponse.getAccountProfile());
                    callback.onSuccess(new KiwiAccount(signInResponse.getAccountProfile()));
                } else {
                    callback.onError(LoginResultStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(SignInResponse signInResponse) {
                LogUtils.LOGE(TAG, "Error performing signIn: " + signInResponse);
                // A null error response has no status to map, so UNKNOWN_ERROR is used.
                callback.onError(signInResponse != null ? LoginResultStatus
                        .fromEnum(signInResponse.getSignInResultStatus()) : LoginResultStatus
                        .UNKNOWN_ERROR);
            }
        });
    }

    /**
     * Sends one event per SBS-platform subscription on the profile, carrying the account UUID, the
     * signed-in number and the subscription's external transaction id. Nothing is sent when the
     * profile, its account info or its subscription list is null.
     */
    private static void notifySbsSubscriptionsAfterSignIn(long msisdn,
                                                          AccountProfile accountProfile) {
        if (accountProfile != null && accountProfile.getAccountInfo() != null &&
                accountProfile.getSubscriptions() != null) {
            for (Subscription subscription : accountProfile.getSubscriptions()) {
                if (subscription.getSubscriptionPlatform() == SubscriptionPlatform.SBS) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("PAYLOAD_ACCOUNT_UUID", accountProfile.getAccountInfo()
                            .getAccountUUID().toString());
                    map.put("PAYLOAD_MSISDN", String.valueOf(msisdn));
                    map.put("PAYLOAD_SBS_SUBSCRIPTION_ID",
                            subscription.getExternalTransactionId());
                    trackEvent("EVENT_SUBSCRIPTION_ACCOUNT_SIGN_IN_SBS", map);
                }
            }
        }
    }

    /**
     * Blocks the calling thread for up to 10 seconds on the SDK's local profile. It returns null
     * when no profile is stored, on timeout, on interruption or on failure; the last three are
     * only logged.
     */
    public static KiwiAccount getLocalKiwiAccount() {
        try {
            Future<AccountProfile> accountFuture = sKiwiSdk.account().retrieveLocalAccountProfile();
            AccountProfile accountProfile = accountFuture.get(10L, TimeUnit.SECONDS);
            if (accountProfile != null) {
                return new KiwiAccount(accountProfile);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LogUtils.LOGE(TAG, "Error getting account", e);
        }
        return null;
    }

    /**
     * Fetches the profile from the server; every error reports onError(null), with the SDK's
     * response only logged.
     */
    public static void fetchKiwiAccount(@NonNull final ResultCallback<KiwiAccount, Void> callback) {
        sKiwiSdk.account().fetchAccountProfile(new FetchAccountProfileListener() {
            @Override
            public void onSuccess(AccountProfile accountProfile) {
                LogUtils.LOGI(TAG, "Account found: " + accountProfile);
                callback.onSuccess(new KiwiAccount(accountProfile));
            }

            @Override
            public void onError(FetchAccountResponse fetchAccountResponse) {
                LogUtils.LOGE(TAG, "Error fetching account: " + fetchAccountResponse);
                callback.onError(null);
            }
        });
    }

    /**
     * Runs on the background executor and waits up to 30 seconds for the logout. The result starts
     * as UNKNOWN_ERROR, so an interrupt, failure or timeout still reports an error status.
     * NOT_LOGGED_IN counts as success because the user is logged out either way. A null result
     * from the SDK goes to onError(null).
     */
    public static void logoutAccount(@Nullable final ResultCallback<LogoutResultStatus, LogoutResultStatus> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogoutResultStatus result = LogoutResultStatus.UNKNOWN_ERROR;
                try {
                    result = sKiwiSdk.auth().logout()
                            .get(30L, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    LogUtils.LOGE(TAG, "Logout interrupted", e);
                }
                if (callback != null) {
                    if (result != null && (result == LogoutResultStatus.SUCCESS
                            || result == LogoutResultStatus.NOT_LOGGED_IN)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                }
            }
        });
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * Boolean error value separates an invalid purchase (true) from a general failure (false).
     */
    public static void launchGooglePlaySubscriptionFlow(String sku, Context context,
                                                        final ResultCallback<SubscriptionResult, Boolean> callback) {
        sKiwiPurchaseGooglePlay.launchSubscriptionPurchaseFlow((Activity) context, sku, GOOGLE_REQUEST_CODE, null, new GooglePlaySubscriptionFlowFinishedListener() {
            @Override
            public void onSuccess(SubscriptionResult subscriptionResult) {
                callback.onSuccess(subscriptionResult);
            }

            @Override
            public void onInvalid(SubscriptionResult subscriptionResult) {
                callback.onError(true);
            }

            @Override
            public void onError() {
                callback.onError(false);
            }
        });
    }

    /**
     * The host activity forwards its onActivityResult arguments here; the SDK's answer is returned
     * unchanged.
     */
    public static Boolean handleGooglePlayActivityResult(int requestCode, int resultCode, Intent data) {
        return sKiwiPurchaseGooglePlay.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delegates cleanup of the Google Play purchase flow to the provider; it needs
     * initializeGooglePlay to have run, like the other Google Play methods.
     */
    public static void disposeGooglePlayPurchaseFlow() {
        sKiwiPurchaseGooglePlay.disposePurchaseFlow();
    }

    /**
     * Fetches the device's Google Play purchases, asks the SDK to restore each purchase's SKU, and
     * reports the restored subscriptions as one list. An empty or null purchase list reports
     * onError(false). The restores run in parallel, and a background task waits for them before
     * the callback fires.
     */
    public static void restoreGooglePlaySubscriptions(final ResultCallback<List<Subscription>, Boolean> callback) {
        sKiwiPurchaseGooglePlay.fetchPurchasesDirectly(new FetchGooglePlayPurchasesListener() {
            @Override
            public void onSuccess(List<Purchase> purchases) {
                LogUtils.LOGI(TAG, "Purchases fetched.");
                if (purchases != null && !purchases.isEmpty()) {
                    LogUtils.LOGI(TAG, purchases.size() + " purchases found.");
                    // Restore callbacks may add from several threads while the waiting task later
                    // hands the list to the caller, so adds are synchronized.
                    final List<Subscription> subscriptionList =
                            Collections.synchronizedList(new ArrayList<Subscription>(purchases.size()));
                    // One count per purchase; each success, invalid and processing-error callback
                    // counts down once, so the latch reaches zero when every purchase has a final
                    // outcome. Example: 3 purchases with 2 successes and 1 invalid reach zero with
                    // 2 subscriptions in the list.
                    final CountDownLatch countDownLatch = new CountDownLatch(purchases.size());
                    for (final Purchase purchase : purchases) {
                        LogUtils.LOGI(TAG, "User subscribed to " + purchase.getSku());
                        sKiwiPurchaseGooglePlay.restoreSubscription(purchase.getSku(),
                                new GooglePlayRestoreSubscriptionCallback() {
                                    @Override
                                    public void onSuccess(SubscriptionResult subscriptionResult) {
                                        subscriptionList.add(subscriptionResult.getSubscription());
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onInvalid(SubscriptionResult subscriptionResult) {
                                        countDownLatch.countDown();
                                    }

                                    // Only logs, without counting down, because a final outcome
                                    // for this purchase is still expected.
                                    @Override
                                    public void onProcessing() {
                                        LogUtils.LOGI(TAG,
                                                "KIWI - processing restore Google Play subscription "
                                                        + purchase);
                                    }

                                    @Override
                                    public void onErrorProcessing() {
                                        LogUtils.LOGE(TAG,
                                                "KIWI - error restoring Google Play subscription "
                                                        + purchase);
                                        countDownLatch.countDown();
                                    }
                                });
                    }
                    // The wait runs on the single executor, so it starts only after any earlier
                    // queued task. await returns at zero or after 10 seconds, and onSuccess is
                    // called either way, possibly with only the subscriptions restored so far.
                    asyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                countDownLatch.await(10L, TimeUnit.SECONDS);
                                callback.onSuccess(subscriptionList);
                            } catch (InterruptedException e) {
                                LogUtils.LOGE(TAG, "countDownLatch.await()", e);
                                // Only an interrupted wait reports an error; the false value
                                // matches the no-purchases case.
                                callback.onError(false);
                            }
                        }
                    });
                } else {
                    LogUtils.LOGI(TAG, "GooglePlay - no purchase was found");
                    callback.onError(false);
                }
            }

            @Override
            public void onError() {
                LogUtils.LOGE(TAG, "Error happened while fetching the Purchase");
            }
        });
    }

}
