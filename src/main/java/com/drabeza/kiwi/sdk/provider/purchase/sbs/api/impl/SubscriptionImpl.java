/*
 * Runs subscription operations against the SBS backend: subscribing, restoring, requesting a pin
 * code and cancelling. Each public method queues a Runnable on the superclass's asyncExecutor and
 * returns at once. The Runnable fills or builds a request, posts it through one of the three
 * private perform*Request methods, and maps the returned status onto a callListener* call, so
 * results reach the caller only through the listener. Authenticated flows first send an auth
 * request and wait for the SMS pin, then post the pin-carrying request. One shared instance holds
 * reusable JSON marshallers and the SystemInformation used for the SMS permission check.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiMediaTrackHelper;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.TimeoutWaitingPinCodeException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

/**
 * Extends AbstractSbsClient, from which come asyncExecutor, config, context, kiwiSDK,
 * performAuthRequest, checkForPinCode, the callListener* helpers and
 * cancelSubscriptionRequestBodyMarshaller, since none of them are declared here.
 */
class SubscriptionImpl extends AbstractSbsClient {

    /**
     * Holds the shared instance. It stays null until the first getInstance call and nothing in
     * this class resets it.
     */
    private static SubscriptionImpl instance = null;

    /**
     * Makes a fresh response of type T. Generic code cannot write new T() because of erasure, so
     * each caller passes one that builds its concrete response class for the fallback results in
     * performSubscribeRequest.
     */
    private interface KSupplier<T> {
        T get();
    }

    /**
     * Marshallers and unmarshallers are created once per instance and reused by every call. The
     * subscribe pair serves subscribe posts and the restore pair serves restore posts. The
     * subscribe unmarshaller also parses both cancel replies.
     */
    private final RequestBodyMarshaller<SubscribeRequest> createSubscribeRequestBodyMarshaller =
            new JsonBodyMarshaller<>();

    private final ResponseBodyUnmarshaller<SubscribeResponse> subscribeResponseResponseBodyUnmarshaller =
            new JsonBodyUnmarshaller<>(SubscribeResponse.class);

    private final RequestBodyMarshaller<RestoreSubscriptionRequest> createRestoreRequestBodyMarshaller =
            new JsonBodyMarshaller<>();

    private final ResponseBodyUnmarshaller<RestoreSubscriptionResponse> createRestoreResponseBodyUnmarshaller =
            new JsonBodyUnmarshaller<>(RestoreSubscriptionResponse.class);

    /**
     * Read only for the RECEIVE_SMS permission check made before waiting for a pin code.
     */
    private final SystemInformation systemInformation;

    /**
     * Private, so getInstance is the only way to obtain an object. SystemInformation is built from
     * the same context that is passed to the superclass.
     */
    private SubscriptionImpl(Context context, KiwiSDK kiwiSDK) {
        super(context, kiwiSDK);
        this.systemInformation = new SystemInformation(context);
    }

    /**
     * Returns the shared instance. The context and kiwiSDK given on the first call are the ones
     * kept. On any later call both arguments are ignored, even if they differ.
     */
    public static SubscriptionImpl getInstance(Context context, KiwiSDK kiwiSDK){
        if ( instance == null){
            instance = new SubscriptionImpl(context, kiwiSDK);
        }
        return instance;
    }

    /**
     * Restores a subscription in two network steps. An auth request should trigger a pin code.
     * Once the pin has been read within timeoutInSeconds, a restore post carries it. Only
     * SUBSCRIPTION_RESTORED is reported as success; every other restore status goes to onError
     * together with the parsed response.
     */
    public void restoreSubscriptionWithAuthentication(final RestoreSubscriptionRequest restoreRequest,
                                                      final Long msisdn,
                                                      final Integer timeoutInSeconds,
                                                      final AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
        // Runs on the superclass's executor, so this method returns before any network call. The
        // pin wait below blocks an executor thread, not the caller's thread.
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to restore subscription using SBS. Request: {0}, msisdn: {1}", restoreRequest, msisdn);
                try {
                    // Set before performAuthRequest so that the request it receives already holds
                    // the number. A null msisdn keeps whatever value restoreRequest already has.
                    if (msisdn != null) {
                        restoreRequest.withMsisdn(msisdn);
                    }

                    final AuthResponse response = performAuthRequest(restoreRequest);
                    // Only PINCODE_SENT_SUCCESSFULLY moves on to the pin wait. Any other auth
                    // status ends the flow in the default branch.
                    switch (response.getStatus()) {
                        case PINCODE_SENT_SUCCESSFULLY:
                            // When RECEIVE_SMS is not granted the pin wait is skipped entirely.
                            // The listener is told about the missing permission instead of waiting
                            // out the timeout.
                            if (!systemInformation.checkPermission(android.Manifest.permission.RECEIVE_SMS)) {
                                KLog.w(this, "KIWI_SDK_PP_SBS", "Performed auth request successfully. Permission to receive SMS not configured. There's no point in waiting for the pincode to arrive");
                                callListenerOnMissingReceiveSMSPermission(listener, "restoure with authentication");
                            } else {
                                KLog.d(this, "KIWI_SDK_PP_SBS", "Performed auth request successfully. Will now wait {0} seconds for pinCode", timeoutInSeconds);
                                try {
                                    // Blocks for up to timeoutInSeconds. A
                                    // TimeoutWaitingPinCodeException from this wait is reported as
                                    // a timeout rather than as an error.
                                    final String pinCode = checkForPinCode(timeoutInSeconds);
                                    // The pin, the current time in milliseconds and the session
                                    // media info are set on the same request object that went to
                                    // the auth call. performSubscribeRequest sets the requester
                                    // time again right before sending.
                                    RestoreSubscriptionRequest request = restoreRequest.withPincode(pinCode)
                                            .withRequesterLocalTime(System.currentTimeMillis())
                                            .withSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));
                                    // Posted to the restore endpoint. The supplier yields
                                    // RestoreSubscriptionResponse objects for the parse and
                                    // default fallbacks, so the result is never null here.
                                    final RestoreSubscriptionResponse restoreResponse = performSubscribeRequest(request,
                                            config.getRestoreEndpoint(),
                                            new KSupplier<RestoreSubscriptionResponse>() {
                                                @Override
                                                public RestoreSubscriptionResponse get() {
                                                    return new RestoreSubscriptionResponse();
                                                }
                                            },
                                            createRestoreRequestBodyMarshaller,
                                            createRestoreResponseBodyUnmarshaller);

                                    // Only SUBSCRIPTION_RESTORED counts as success. For example, a
                                    // CLIENT_ERROR produced because the reply body could not be
                                    // parsed goes to onError along with that synthetic response.
                                    switch (restoreResponse.getStatus()) {
                                        case SUBSCRIPTION_RESTORED:
                                            callListenerOnSuccess(listener, restoreResponse, "restore subscription");
                                            break;
                                        default:
                                            callListenerOnError(listener, restoreResponse, "restore subscription");
                                    }
                                } catch (TimeoutWaitingPinCodeException t) {
                                    callListenerOnTimeout(listener, "restore subscription");
                                }
                            }
                            break;
                        default:
                            // Wraps the failing auth status in a new restore response so the error
                            // callback receives a typed object. No message is copied from the auth
                            // reply.
                            RestoreSubscriptionResponse subscribeResponse = new RestoreSubscriptionResponse().withStatus(response.getStatus());
                            callListenerOnError(listener, subscribeResponse, "authenticate request");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "restore subscription");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "restore subscription. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Single-step restore for callers that already hold a pin code. It makes no auth request, no
     * permission check and no wait. The pin, the time and the media info are set on
     * restoreRequest, which is posted to the restore endpoint, and the outcome arrives on the
     * listener.
     */
    public void restoreSubscriptionWithPinCode(final RestoreSubscriptionRequest restoreRequest,
                                               final String pinCode, final Integer timeoutInSeconds,
                                               final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {

        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to create master subscription on Sbs. Request: {0}", restoreRequest);
                try {
                    RestoreSubscriptionRequest request = restoreRequest.withPincode(pinCode)
                            .withRequesterLocalTime(System.currentTimeMillis())
                            .withSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));
                    final RestoreSubscriptionResponse restoreSubscriptionResponse = performSubscribeRequest(request,
                            config.getRestoreEndpoint(),
                            new KSupplier<RestoreSubscriptionResponse>() {
                                @Override
                                public RestoreSubscriptionResponse get() {
                                    return new RestoreSubscriptionResponse();
                                }
                            },
                            createRestoreRequestBodyMarshaller,
                            createRestoreResponseBodyUnmarshaller);

                    // Same mapping as the authenticated restore. SUBSCRIPTION_RESTORED is success;
                    // any other status goes to onError with the response.
                    switch (restoreSubscriptionResponse.getStatus()) {
                        case SUBSCRIPTION_RESTORED:
                            callListenerOnSuccess(listener, restoreSubscriptionResponse, "restore subscription");
                            break;
                        default:
                            callListenerOnError(listener, restoreSubscriptionResponse, "restore subscription");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "restore subscription");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "restore subscription with pincode. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Restores from msisdn, carrierId and sku alone. It builds a fresh request with skipAuth set,
     * so no pin is requested or awaited. The app install id and user id come from the SDK's stored
     * user info when it exists.
     */
    public void restoreSubscriptionWithoutAutentication(
                                                         final Long msisdn, final Long carrierId, final String sku,
                                                         final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to create restore subscription without authentication on Sbs. Request: msisdn={0}, carrierId={1},sku={2}", msisdn, carrierId, sku);
                try {
                    // May be null. The builder below then sends null for both the app install id
                    // and the user id instead of failing.
                    final UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);

                    // Built with the RESTORE method, subscriptionCreatedExternally false and
                    // skipAuth true. This is the only place in this class that creates a request
                    // rather than filling one the caller passed in.
                    final RestoreSubscriptionRequest request = new RestoreSubscriptionRequest(
                            BaseSubscribeRequest.SubscribeMethod.RESTORE)
                            .withAppInstallId(userInfo != null ? userInfo.getAppInstallId() : null)
                            .withUserId(userInfo != null ? userInfo.getUserId() : null)
                            .withCarrierId(carrierId)
                            .withMsisdn(msisdn)
                            .withRequesterLocalTime(System.currentTimeMillis() / 1000l)
                            .withSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK))
                            .withSku(sku)
                            .withSubscriptionCreatedExternally(false)
                            .withSkipAuth(true);

                    // Posted to the same restore endpoint as the authenticated flows; only the
                    // request contents differ.
                    final RestoreSubscriptionResponse subscribeResponse = performSubscribeRequest(request,
                            config.getRestoreEndpoint(),
                            new KSupplier<RestoreSubscriptionResponse>() {
                                @Override
                                public RestoreSubscriptionResponse get() {
                                    return new RestoreSubscriptionResponse();
                                }
                            },
                            createRestoreRequestBodyMarshaller,
                            createRestoreResponseBodyUnmarshaller);

                    switch (subscribeResponse.getStatus()) {
                        case SUBSCRIPTION_RESTORED:
                            callListenerOnSuccess(listener, subscribeResponse, "restore subscription");
                            break;
                        default:
                            callListenerOnError(listener, subscribeResponse, "restore subscription");
                            break;
                    }

                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "restore subscription");

                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "restore subscription with pincode. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Subscribe counterpart of the authenticated restore: an auth request, a pin wait of up to
     * timeoutInSeconds, then a post to the subscribe endpoint. Unlike the restore flow, the msisdn
     * must already be in subscribeRequest. The pin-and-post phase has its own try, so its network
     * and other failures are reported there rather than by the outer handlers.
     */
    public void subscribeWithAuthentication(final SubscribeRequest subscribeRequest,
                                            final Integer timeoutInSeconds, final AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to subscribe using SBS. Request: {0}, msisdn: {1}", subscribeRequest, subscribeRequest.getMsisdn());
                try {
                    // Logged at info level before its status is examined, so every auth outcome
                    // appears in the log.
                    AuthResponse response = performAuthRequest(subscribeRequest);
                    KLog.i(this, "KIWI_SDK_PP_SBS", "Auth response: {0}", response);
                    switch (response.getStatus()) {
                        case PINCODE_SENT_SUCCESSFULLY:
                            if (!systemInformation.checkPermission(android.Manifest.permission.RECEIVE_SMS)) {
                                KLog.w(this, "KIWI_SDK_PP_SBS", "Performed auth request successfully. Permission to receive SMS not configured. There's no point in waiting for the pincode to arrive");
                                callListenerOnMissingReceiveSMSPermission(listener, "subscribe with autentication");
                            } else {
                                KLog.d(this, "KIWI_SDK_PP_SBS", "Performed auth request successfully. Will now wait {0} seconds for pinCode", timeoutInSeconds);
                                // This inner try covers the pin wait and the subscribe post. The
                                // outer catches then see only failures from the auth call and the
                                // permission check.
                                try {
                                    final String pinCode = checkForPinCode(timeoutInSeconds);
                                    SubscribeRequest request = subscribeRequest.withPincode(pinCode)
                                            .withRequesterLocalTime(System.currentTimeMillis())
                                            .withSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));
                                    final SubscribeResponse subscribeResponse = performSubscribeRequest(request,
                                            config.getSubscribeEndpoint(),
                                            new KSupplier<SubscribeResponse>() {
                                                @Override
                                                public SubscribeResponse get() {
                                                    return new SubscribeResponse();
                                                }
                                            },
                                            createSubscribeRequestBodyMarshaller,
                                            subscribeResponseResponseBodyUnmarshaller);
                                    KLog.i(this, "KIWI_SDK_PP_SBS", "Subscribe response: {0}", subscribeResponse);
                                    // Both SUBSCRIPTION_CREATED and SUBSCRIPTION_RESTORED go to
                                    // onSuccess, so the listener must read the status to tell them
                                    // apart.
                                    switch (subscribeResponse.getStatus()) {
                                        case SUBSCRIPTION_RESTORED:
                                        case SUBSCRIPTION_CREATED:
                                            callListenerOnSuccess(listener, subscribeResponse, "subscribe authenticated user");
                                            break;
                                        default:
                                            callListenerOnError(listener, subscribeResponse, "subscribe authenticated user");
                                            break;
                                    }
                                } catch (TimeoutWaitingPinCodeException e) {
                                    callListenerOnTimeout(listener, "Pincode not received");
                                } catch (NetworkUnavailableException e) {
                                    // Passes the exception's own message rather than a fixed
                                    // label. This differs from the restore flows.
                                    callListenerOnNetworkUnavailable(listener, e.getMessage());
                                } catch (Exception e) {
                                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                                    callListenerOnError(listener, null, "subscribe authenticated user");
                                }
                            }
                            break;
                        default:
                            // Carries both the failing auth status and its message, so the
                            // listener sees why the pin was not sent.
                            SubscribeResponse subscribeResponse = new SubscribeResponse().withStatus(response.getStatus()).withMessage(response.getMessage());
                            callListenerOnError(listener, subscribeResponse, "subscribe authenticated user");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, e.getMessage());
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "subscribe authenticated user. Error: " + e.getMessage());
                }

            }
        });
    }

    /**
     * One-step subscribe with a pin the caller already has. It sets the pin, the time and the
     * media info on subscribeRequest and posts it to the subscribe endpoint. Success uses the same
     * two statuses as the authenticated subscribe.
     */
    public void subscribeWithPincode(final SubscribeRequest subscribeRequest,
                                     final String pincode,
                                     final CarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to create master subscription on Sbs. Request: {0}", subscribeRequest);
                // The caller's pin is set as given. Nothing in this method checks it before the
                // post.
                try {
                    SubscribeRequest request = subscribeRequest.withPincode(pincode)
                            .withRequesterLocalTime(System.currentTimeMillis())
                            .withSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));
                    final SubscribeResponse subscribeResponse = performSubscribeRequest(request,
                            config.getSubscribeEndpoint(),
                            new KSupplier<SubscribeResponse>() {
                                @Override
                                public SubscribeResponse get() {
                                    return new SubscribeResponse();
                                }
                            },
                            createSubscribeRequestBodyMarshaller,
                            subscribeResponseResponseBodyUnmarshaller);

                    // CREATED and RESTORED are success here too; every other status, including the
                    // parse and default fallbacks, is an error.
                    switch (subscribeResponse.getStatus()) {
                        case SUBSCRIPTION_RESTORED:
                        case SUBSCRIPTION_CREATED:
                            callListenerOnSuccess(listener, subscribeResponse, "subscribe with pincode");
                            break;
                        default:
                            callListenerOnError(listener, subscribeResponse, "subscribe with pincode");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "restore subscription");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "subscribe with pincode. Error: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Shared POST path for subscribe and restore. The body is JSON, gzip-compressed under
     * GZIP_IF_BETTER, and sent with the application key header. The self-referential bounds let
     * withStatus and withMessage return T, so fallbacks chain. Returns a non-null T or throws
     * NetworkUnavailableException.
     */
    private <T extends BaseSubscribeResponse<T>, K extends BaseSubscribeRequest<K>> T performSubscribeRequest(
                                                                                                              final BaseSubscribeRequest<K> subscribeRequest,
                                                                                                              final String endpoint,
                                                                                                              final KSupplier<T> supplier,
                                                                                                              final RequestBodyMarshaller<K> bodyMarshaller,
                                                                                                              final ResponseBodyUnmarshaller<T> bodyUnmarshaller)
            throws NetworkUnavailableException {
        // The Callable builds and sends the request when postRequest invokes it. A null result
        // from postRequest becomes NetworkUnavailableException below.
        T response = HttpRequestExecutor.postRequest("SBS subscribe", context, null, new Callable<T>() {
            @Override
            public T call() throws Exception {
                return new Request("SBS subscribe",
                        new BasicUrlBuilder(endpoint).build())
                        .withBody(subscribeRequest.withRequesterLocalTime(System.currentTimeMillis()),
                                bodyMarshaller,
                                CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                        .doPost(new RequestHandler<T>() {
                            // Success and error replies share handleResponse, so callers decide
                            // the outcome from the parsed body's status alone and never from the
                            // HTTP code.
                            @Override
                            public T onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public T onError(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public T getDefaultReturnValue() {
                                // The handler's fallback value is a fresh T marked UNKNOWN_ERROR
                                // with a fixed message, so even this path yields a non-null
                                // status.
                                return supplier.get()
                                        .withStatus(ResponseStatus.UNKNOWN_ERROR)
                                        .withMessage("Default error message");
                            }

                            // Example: if parsing gives null, or an object whose status is null, a
                            // fresh T with CLIENT_ERROR and "Could not parse response" replaces
                            // it. A parsed body that has a status, even an error status, is
                            // returned unchanged.
                            private T handleResponse(Response response) {
                                T parsedResponse = response.body().asCustom(bodyUnmarshaller);
                                if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                    parsedResponse = supplier.get()
                                            .withStatus(ResponseStatus.CLIENT_ERROR)
                                            .withMessage("Could not parse response");
                                }
                                return parsedResponse;
                            }
                        });
            }
        });

        // Guarantees callers a non-null response: a null from postRequest is reported as no
        // network.
        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * Posts a cancel request to the cancel endpoint with the superclass's cancel marshaller and
     * parses the reply as a SubscribeResponse. It uses the same fallbacks as
     * performSubscribeRequest: CLIENT_ERROR for an unparsable body or missing status,
     * UNKNOWN_ERROR as the handler default, and NetworkUnavailableException for a null result.
     */
    private SubscribeResponse performCancelRequest(
                                                    final CancelSubscriptionRequest cancelRequest)
            throws NetworkUnavailableException {

        SubscribeResponse response = HttpRequestExecutor.postRequest("SBS cancel", context, null,
                new Callable<SubscribeResponse>() {
                    @Override
                    public SubscribeResponse call() throws Exception {
                        return new Request("SBS cancel",
                                new BasicUrlBuilder(config.getCancelEndpoint()).build())
                                .withBody(cancelRequest.withRequesterLocalTime(System.currentTimeMillis()),
                                        cancelSubscriptionRequestBodyMarshaller,
                                        CompressPolicy.GZIP_IF_BETTER)
                                .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                                .doPost(new RequestHandler<SubscribeResponse>() {
                                    @Override
                                    public SubscribeResponse onSuccess(Response response) {
                                        return handleResponse(response);
                                    }

                                    @Override
                                    public SubscribeResponse onError(Response response) {
                                        return handleResponse(response);
                                    }

                                    @Override
                                    public SubscribeResponse getDefaultReturnValue() {
                                        return new SubscribeResponse()
                                                .withStatus(ResponseStatus.UNKNOWN_ERROR)
                                                .withMessage("Default error message");
                                    }

                                    private SubscribeResponse handleResponse(Response response) {
                                        SubscribeResponse parsedResponse = response.body().asCustom(subscribeResponseResponseBodyUnmarshaller);
                                        if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                            parsedResponse = new SubscribeResponse()
                                                    .withStatus(ResponseStatus.CLIENT_ERROR)
                                                    .withMessage("Could not parse response");
                                        }

                                        return parsedResponse;
                                    }
                                });
                    }
                });

        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * Matches performCancelRequest except that it posts to the carrier cancel endpoint. Both share
     * the request label, marshaller and reply type, so a change to reply handling needs making in
     * both.
     */
    private SubscribeResponse performCarrierCancelRequest(
                                                           final CancelSubscriptionRequest cancelRequest)
            throws NetworkUnavailableException {

        SubscribeResponse response = HttpRequestExecutor.postRequest("SBS cancel", context, null,
                new Callable<SubscribeResponse>() {
                    @Override
                    public SubscribeResponse call() throws Exception {
                        return new Request("SBS cancel",
                                new BasicUrlBuilder(config.getCarrierCancelEndpoint()).build())
                                .withBody(cancelRequest.withRequesterLocalTime(System.currentTimeMillis()),
                                        cancelSubscriptionRequestBodyMarshaller,
                                        CompressPolicy.GZIP_IF_BETTER)
                                .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                                .doPost(new RequestHandler<SubscribeResponse>() {
                                    @Override
                                    public SubscribeResponse onSuccess(Response response) {
                                        return handleResponse(response);
                                    }

                                    @Override
                                    public SubscribeResponse onError(Response response) {
                                        return handleResponse(response);
                                    }

                                    @Override
                                    public SubscribeResponse getDefaultReturnValue() {
                                        return new SubscribeResponse()
                                                .withStatus(ResponseStatus.UNKNOWN_ERROR)
                                                .withMessage("Default error message");
                                    }

                                    private SubscribeResponse handleResponse(Response response) {
                                        SubscribeResponse parsedResponse = response.body().asCustom(subscribeResponseResponseBodyUnmarshaller);
                                        if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                            parsedResponse = new SubscribeResponse()
                                                    .withStatus(ResponseStatus.CLIENT_ERROR)
                                                    .withMessage("Could not parse response");
                                        }

                                        return parsedResponse;
                                    }
                                });
                    }
                });

        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;

    }

    /**
     * Runs only the auth step, which asks the backend to send a pin code. It does not wait for the
     * pin or check the SMS permission. The listener receives a bare ResponseStatus rather than a
     * response object.
     */
    public void requestPincode(final SubscribeRequest subscribeRequest,
                               final CarrierBillingOperationCallbackListener<ResponseStatus> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {


                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to restore subscription using SBS. Request: {0}, msisdn: {1}", subscribeRequest, subscribeRequest.getMsisdn());

                try {
                    AuthResponse response = performAuthRequest(subscribeRequest);

                    // PINCODE_SENT_SUCCESSFULLY goes to onSuccess. Any other auth status is passed
                    // straight to onError as the result value, and an unexpected exception passes
                    // null instead.
                    switch (response.getStatus()) {
                        case PINCODE_SENT_SUCCESSFULLY:
                            callListenerOnSuccess(listener, response.getStatus(), "request pincode");
                            break;
                        default:
                            callListenerOnError(listener, response.getStatus(), "request pincode");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "request pincode");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "request pincode. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels through the cancel endpoint. Only SUBSCRIPTION_CANCELED is success; any other
     * status, including the CLIENT_ERROR and UNKNOWN_ERROR fallbacks, goes to onError with the
     * response.
     */
    public void cancelSubscription(final CancelSubscriptionRequest request,
                                   final CarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to cancel subscription using SBS. Request: {0}, msisdn: {1}", request, request.getMsisdn());
                try {
                    final SubscribeResponse response = performCancelRequest(request);
                    switch (response.getStatus()) {
                        case SUBSCRIPTION_CANCELED:
                            callListenerOnSuccess(listener, response, "cancel subscription");
                            break;
                        default:
                            callListenerOnError(listener, response, "cancel subscription");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "cancel subscription");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "cancel subscription. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as cancelSubscription, but through the carrier cancel endpoint with its own
     * listener labels. For example, a network loss is reported as "there is no network available"
     * instead of "cancel subscription".
     */
    public void cancelSubscriptionByCarrier(final CancelSubscriptionRequest request,
                                            final CarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK_PP_SBS", "Received request to cancel subscription using Carrier Method. Request: {0}, msisdn: {1}", request, request.getMsisdn());
                try {
                    final SubscribeResponse response = performCarrierCancelRequest(request);
                    // Success again needs SUBSCRIPTION_CANCELED; the carrier endpoint's reply is
                    // parsed with the same subscribe unmarshaller.
                    switch (response.getStatus()) {
                        case SUBSCRIPTION_CANCELED:
                            callListenerOnSuccess(listener, response, "subscription cancelled");
                            break;
                        default:
                            callListenerOnError(listener, response, "cancel subscription error");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(listener, "there is no network available");
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK_PP_SBS", "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callListenerOnError(listener, null, "cancel subscription. Error: " + e.getMessage());
                }
            }
        });
    }
}
