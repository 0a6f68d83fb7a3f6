/*
 * Base for carrier-billing subscription clients. The constructor loads the config, creates a
 * single-thread executor and JSON marshallers, and registers a pin-code receiver for local
 * broadcasts. performAuthRequest clears any stored pin, posts a BaseSubscribeRequest to the auth
 * endpoint and returns the parsed AuthResponse. A null result from that post becomes
 * NetworkUnavailableException. checkForPinCode then polls the same receiver once per second until
 * a pin arrives or the budget runs out. The callListener helpers deliver outcomes to listeners and
 * log, rather than propagate, any exception a listener throws.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.provider.purchase.core.receiver.PinCodeReceiver;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.TimeoutWaitingPinCodeException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SbsAuthRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SbsAuthResponseTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.context.KiwiPurchaseSbsConfig;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class AbstractSbsClient {

    protected static final String TAG = "KIWI_SDK_PP_SBS";

    protected final KiwiPurchaseSbsConfig config;
    protected final Context context;
    protected final KiwiSDK kiwiSDK;
    /**
     * A single-thread executor runs submitted work one task at a time, in submission order.
     */
    protected Executor asyncExecutor;

    protected final ResponseBodyUnmarshaller<AuthResponse> authResponseResponseBodyUnmarshaller;
    protected final RequestBodyMarshaller<CancelSubscriptionRequest> cancelSubscriptionRequestBodyMarshaller;
    /**
     * Shared state: performAuthRequest clears it before posting, and checkForPinCode reads it and
     * then clears it again.
     */
    protected PinCodeReceiver pinCodeReceiver;

    protected AbstractSbsClient(Context aContext, KiwiSDK aKiwiSDK) {
        context = aContext;
		kiwiSDK = aKiwiSDK;
        // Config comes from the static getInstance lookup keyed on this context and SDK, not from
        // a new object per client.
        this.config = KiwiPurchaseSbsConfig.getInstance(context, kiwiSDK);
        asyncExecutor = Executors.newSingleThreadExecutor();

        // Only broadcasts with this exact action, sent through LocalBroadcastManager within the
        // same process, reach the receiver.
        IntentFilter pinCodeIntentFilter = new IntentFilter(
                "KIWI_PIN_CODE_RECEIVER");
        pinCodeReceiver = new PinCodeReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(
                pinCodeReceiver, pinCodeIntentFilter);

        sbsAuthRequestTORequestBodyMarshaller = new JsonBodyMarshaller<SbsAuthRequestTO>();
        sbsAuthResponseTOResponseBodyUnmarshaller = new JsonBodyUnmarshaller<SbsAuthResponseTO>(
                SbsAuthResponseTO.class);
        authResponseResponseBodyUnmarshaller = new JsonBodyUnmarshaller<AuthResponse>(AuthResponse.class);
        cancelSubscriptionRequestBodyMarshaller = new JsonBodyMarshaller<CancelSubscriptionRequest>();
    }

    /**
     * These final fields are private and are assigned in the constructor above; Java allows that
     * even though they are declared after it.
     */
    private final RequestBodyMarshaller<SbsAuthRequestTO> sbsAuthRequestTORequestBodyMarshaller;
    private final ResponseBodyUnmarshaller<SbsAuthResponseTO> sbsAuthResponseTOResponseBodyUnmarshaller;

    protected <T> AuthResponse performAuthRequest(final BaseSubscribeRequest<T> request) throws NetworkUnavailableException {
        // Clearing first means a pin left over from an earlier operation cannot be taken as the
        // answer to this request.
        pinCodeReceiver.clearPincode();
        AuthResponse response = HttpRequestExecutor.postRequest("sbs-authenticate", context, null, new Callable<AuthResponse>() {
            @Override
            public AuthResponse call() throws Exception {
                BaseSubscribeRequest<T> subscribeRequest = (BaseSubscribeRequest)request;
                return new Request("sbs-authenticate",
                                   new BasicUrlBuilder(config.getSubscribeAuthEndpoint()).build())
                           .withBody((BaseSubscribeRequest<T>) subscribeRequest.withRequesterLocalTime(System.currentTimeMillis()),
                                     new JsonBodyMarshaller<BaseSubscribeRequest<T>>(),
                                     CompressPolicy.GZIP_IF_BETTER)
                           .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                           .doPost(new RequestHandler<AuthResponse>() {
                                               @Override
                                               public AuthResponse onSuccess(Response aResponse) {
                                                   // Success and error bodies go through the same
                                                   // parsing, so a parsable error body reaches the
                                                   // caller with its own status.
                                                   return handleResponse(aResponse);
                                               }

                                               @Override
                                               public AuthResponse onError(Response aResponse) {
                                                   return handleResponse(aResponse);
                                               }

                                               @Override
                                               public AuthResponse getDefaultReturnValue() {
                                                   // Uses UNKNOWN_ERROR, which keeps it distinct from
                                                   // the CLIENT_ERROR produced below for an unparsable
                                                   // body.
                                                   AuthResponse result = new AuthResponse()
                                                           .withStatus(ResponseStatus.UNKNOWN_ERROR)
                                                           .withMessage("Default client error response");
                                                   return result;
                                               }

                                               private AuthResponse handleResponse(Response aResponse) {
                                                   AuthResponse result = aResponse.body().asCustom(authResponseResponseBodyUnmarshaller);
                                                   KLog.d(this, TAG,"Authentication response {0}", result);
                                                   // An empty body or one without a status becomes
                                                   // CLIENT_ERROR, so a result from this handler always
                                                   // has a non-null status.
                                                   if (result == null || result.getStatus() == null) {
                                                       result = new AuthResponse().withStatus(ResponseStatus.CLIENT_ERROR)
                                                                                  .withMessage("Could not parse server response");
                                                   }
                                                   return result;
                                               }
                                           });
                }
        });
        // A null result from postRequest is the only case mapped to NetworkUnavailableException;
        // any status, even an error, is returned.
        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * aTimeoutInSeconds must not be null, since it is unboxed for the comparison below.
     */
    protected String checkForPinCode(Integer aTimeoutInSeconds)
            throws TimeoutWaitingPinCodeException {
        // A zero or negative timeout falls back to DEFAULT_AUTH_TIMEOUT; for example, 0 or -5 both
        // use the default, while 30 gives at most 30 one-second polls.
        int currentTimer = aTimeoutInSeconds > 0 ? aTimeoutInSeconds : KiwiPurchaseSbsImpl.DEFAULT_AUTH_TIMEOUT;
        // The loop checks for a pin before each one-second sleep, so a pin that is already present
        // returns without sleeping.
        while (currentTimer > 0 && pinCodeReceiver.getPincode() == null) {
            currentTimer--;
            try {
                // An InterruptedException is ignored, so an interrupt only cuts that one sleep
                // short and the countdown carries on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Do nothing.
            }
        }

        // A counter of zero means every second of the budget was spent without the loop seeing a
        // pin.
        if (currentTimer == 0) {
            throw new TimeoutWaitingPinCodeException();
        }

        try {
            KLog.d(this, TAG,"Received pinCode");
            // The return value is read before the finally block clears the receiver, so the caller
            // gets the pin and the receiver ends up empty.
            return pinCodeReceiver.getPincode();
        } finally {
            pinCodeReceiver.clearPincode();
        }
    }

    /**
     * Each helper does nothing for a null listener and catches any exception the listener throws,
     * logging it with the description so a failing callback cannot break the client's flow.
     */
    protected void callListenerOnTimeout(final AuthenticatedCarrierBillingOperationCallbackListener listener, String description) {
        if (listener != null) {
            try {
                listener.onTimeout();
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onTimeout for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * Called on an AuthenticatedCarrierBillingOperationCallbackListener, since only that type
     * declares this callback.
     */
    protected void callListenerOnMissingReceiveSMSPermission(final AuthenticatedCarrierBillingOperationCallbackListener listener, String description) {
        if (listener != null) {
            try {
                listener.onMissingReceiveSMSPermission();
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onMissingReceiveSMSPermission for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * The type parameter ties aResponse to the listener's response type, so onError receives the
     * same kind of object that onSuccess would.
     */
    protected <T> void callListenerOnError(final CarrierBillingOperationCallbackListener<T> listener, T aResponse, String description) {
        if (listener != null) {
            try {
                listener.onError(aResponse);
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onError for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * Takes a raw listener type because onNetworkUnavailable carries no response.
     */
    protected void callListenerOnNetworkUnavailable(final CarrierBillingOperationCallbackListener listener, String description) {
        if (listener != null) {
            try {
                listener.onNetworkUnavailable();
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onNetworkUnavailable for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * The message says "on success" rather than a method name, and it is logged the same way as
     * the other helpers.
     */
    protected <T> void callListenerOnSuccess(final CarrierBillingOperationCallbackListener<T> listener, T aResponse, String description) {
        if (listener != null) {
            try {
                listener.onSuccess(aResponse);
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling on success for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }
}
