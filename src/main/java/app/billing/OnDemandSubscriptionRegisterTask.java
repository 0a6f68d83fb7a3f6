/*
 * Registers one on-demand subscription purchase with the remote billing backend and reports the
 * outcome to a SubscriptionRegistrationListener. run builds a JSON request from the purchase plus
 * the user, install and media-attribution data, then posts it. A success body goes through
 * handleResponse, which parses the operation status and dispatches to the registered or invalid
 * handler. HTTP errors and thrown exceptions become onRegistrationError(UNKNOWN). Registered and
 * restored results are merged into the locally stored subscription set before the listener is
 * told.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.billing.model.RegisterOnDemandSubscriptionRequest;
import com.drabeza.kiwi.sdk.billing.model.RegisterOnDemandSubscriptionResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

/**
 * Each instance is tied to one purchase and one listener. The constructor resolves all
 * collaborators from the given context through their getInstance accessors, so creating the task
 * makes no request.
 */
public class OnDemandSubscriptionRegisterTask implements Runnable {

    private final SubscriptionRegistrationListener callback;
    private final UnregisteredPurchase purchase;
    /**
     * Local store of confirmed subscriptions; this task updates it only for REGISTERED and
     * RESTORED results.
     */
    private final UserProfileManager subscriptionStore;
    private final Context context;
    /**
     * Supplies the user id sent in the request.
     */
    private final DeviceIdentifiers userInfo;
    /**
     * Supplies the app install id sent in the request.
     */
    private final AppInfoProvider appInstallInfo;
    private final SdkConfig sdkConfig;
    private final RequestBodyMarshaller<RegisterOnDemandSubscriptionRequest> requestMarshaller;
    private final ResponseBodyUnmarshaller<RegisterOnDemandSubscriptionResponse>
            responseUnmarshaller;
    /**
     * Supplies the session media info attached to each request.
     */
    private final MediaAttributionTracker sessionMediaProvider;

    public OnDemandSubscriptionRegisterTask(final Context context,
                                            final UnregisteredPurchase purchase,
                                            final SubscriptionRegistrationListener  callback) {

        this.callback = callback;
        this.subscriptionStore = UserProfileManager.getInstance(context);
        this.userInfo = DeviceIdentifiers.getInstance(context);
        this.appInstallInfo = AppInfoProvider.getInstance(context);
        this.sdkConfig = SdkConfig.getInstance(context);
        this.requestMarshaller = new JsonBodyMarshaller<>();
        this.responseUnmarshaller =
                new JsonBodyUnmarshaller<>(RegisterOnDemandSubscriptionResponse.class);
        this.sessionMediaProvider = MediaAttributionTracker.getInstance(context);
        this.context = context;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        try {
            // requesterLocalTime is sent in whole seconds because integer division drops the
            // milliseconds, so 1234567 ms becomes 1234.
            final RegisterOnDemandSubscriptionRequest request =
                    new RegisterOnDemandSubscriptionRequest()
                            .withUserId(userInfo.getUserId())
                            .withAppInstallId(appInstallInfo.getAppInstallId())
                            .withSku(purchase.getSku())
                            .withExternalTransactionId(purchase.getExternalTransactionId())
                            .withReceiptData(purchase.getReceiptData())
                            .withMonetizationPlatform(purchase.getMonetizationPlatform())
                            .withSessionMediaInfo(sessionMediaProvider.getSessionMediaInfo())
                            .withRequesterLocalTime(System.currentTimeMillis() / 1000L);
            // The endpoint URL is built by SdkConfig from the endpoint constant, so the target
            // follows the SDK configuration.
            final String url = sdkConfig.buildUrl(Endpoint.REGISTER_ON_DEMAND_SUBSCRIPTION);

            // The second argument names this request for the factory; the body is marshalled to
            // JSON by requestMarshaller under the GZIP_IF_BETTER compress policy.
            RequestFactory.createRequest(
                    context,
                    "register-on-demand-subscription",
                    new BasicUrlBuilder(url).build())
                    .withBody(request, requestMarshaller,
                            CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new RequestHandlerWithoutResult() {

                        // The listener is notified inside handleResponse before this line is
                        // logged, so this log does not mean the listener saw a registered status.
                        @Override public void handleSuccess(Response response) {
                            handleResponse(response.body());
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "OnDemand Subscription [sku={0}, externalTransactionId={1}] register request was processed successfully.",
                                    purchase.getSku(),
                                    purchase.getExternalTransactionId());
                        }

                        // Any error response is reported to the listener as UNKNOWN; the HTTP
                        // status code reaches only the log.
                        @Override public void handleError(Response response) {
                            KLog.d(
                                    this,
                                    "KIWI_SDK",
                                    "OnDemand Subscription [sku={0}, externalTransactionId={1}] was NOT registered on remote due an error on request. status={2}.",
                                    purchase.getSku(),
                                    purchase.getExternalTransactionId(),
                                    response.code());
                            callback.onRegistrationError(OperationStatus.UNKNOWN);
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request, resolving the URL or creating the request end
            // here. They are reported as UNKNOWN before being logged.
            callback.onRegistrationError(OperationStatus.UNKNOWN);
            KLog.e(
                    this,
                    "KIWI_SDK",
                    "Error trying register onDemand subscription [sku={0}, externalTransactionId={1}]. message={2}",
                    this.purchase.getSku(),
                    this.purchase.getExternalTransactionId(),
                    e.getMessage(), e);
        }
    }

    /**
     * Process a response body for register a OnDemand subscription, it will call the related
     * eventHandler callback.
     */
    private void handleResponse(ResponseBody body) {
        // Parsing, status dispatch and the listener call all run inside this try. An exception
        // thrown by the listener's onSubscriptionRegistered therefore also ends in
        // onRegistrationError(UNKNOWN), so the listener can receive both calls.
        try {
            RegisterOnDemandSubscriptionResponse response =
                    body.asCustom(responseUnmarshaller);
            // A body that parses to null is turned into an exception, so it takes the same error
            // path as a parse failure.
            if (response == null) {
                throw new KiwiSdkException("Inconsistent state - register on demand subscription " +
                        "successfully but response was unsuccessfully parsed!");
            }
            KLog.d(
                    this,
                    "KIWI_SDK",
                    "Response from billingOnDemandSubscription register flow: {0}",
                    response);

            // A missing status is treated as UNKNOWN so the switch never sees null; UNKNOWN then
            // falls to the default branch.
            OperationStatus ps = response.getOperationStatus() != null ?
                    response.getOperationStatus() : OperationStatus.UNKNOWN;

            switch (ps) {
                case REGISTERED:
                case RESTORED:
                    this.handleRegisteredSubscription(response);
                    break;
                case INVALID_PURCHASE:
                case INVALID_SUBSCRIPTION:
                    this.handleInvalidSubscription(response);
                    break;
                default:
                    // Only this branch reports an error. It passes the response's own status
                    // rather than ps, so a missing status reaches the listener as null rather than
                    // UNKNOWN.
                    callback.onRegistrationError(response.getOperationStatus());
            }

        } catch (Exception e) {
            KLog.e(
                    this,
                    "KIWI_SDK",
                    "Error trying register onDemand subscription [sku={0}, externalTransactionId={1}]. message={2}",
                    this.purchase.getSku(),
                    this.purchase.getExternalTransactionId(),
                    e.getMessage(), e);
            callback.onRegistrationError(OperationStatus.UNKNOWN);
        }
    }

    /**
     * Handles a response whose operation status marks the OnDemand subscription as invalid.
     */
    private void handleInvalidSubscription(RegisterOnDemandSubscriptionResponse response) {
        // Invalid results are not stored locally. They still go through onSubscriptionRegistered,
        // and only the status argument (INVALID_PURCHASE or INVALID_SUBSCRIPTION) lets the
        // listener tell them apart from a real registration.
        Subscription subscription = response.getSubscription();

        KLog.d(this, "KIWI_SDK", "OnDemand Subscription was recognized as INVALID! {0}",
                subscription);
        this.callback.onSubscriptionRegistered(subscription, response.getOperationStatus());
    }

    /**
     * Handles the case where an OnDemand subscription was registered or restored, storing it locally.
     */
    private void handleRegisteredSubscription(RegisterOnDemandSubscriptionResponse response) {
        final Subscription subscription = response.getSubscription();
        // The whole stored set is read here, changed in memory and written back in full below.
        final Set<Subscription> subscriptions = this.subscriptionStore.getSubscriptions();

        // Set.add keeps an existing equal element in place, so the old entry is removed first.
        // That way the newly returned subscription object, with its current fields, replaces the
        // stored one.
        if (subscriptions.contains(subscription)) {
            subscriptions.remove(subscription);
        }

        subscriptions.add(subscription);
        subscriptionStore.storeSubscriptions(subscriptions);

        KLog.d(
                this,
                "KIWI_SDK",
                "New subscription stored locally successfully! {0}",
                subscription);

        // The listener is called only after the store write, so by then the local set already
        // holds this subscription.
        callback.onSubscriptionRegistered(subscription, response.getOperationStatus());
    }
}
