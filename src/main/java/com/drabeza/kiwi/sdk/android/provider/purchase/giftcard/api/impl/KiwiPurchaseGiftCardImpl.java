/*
 * Redeems a gift card code by posting a JSON request to a subscription endpoint on a background
 * thread and reporting the parsed outcome to a GiftCardCallback. getInstance builds one shared
 * instance, or the no-op variant when the SDK is not initialized. redeemGiftCard builds the
 * request, performRedeemGiftCardRequest sends it and turns a parsed or unparseable reply into a
 * response whose status is set, and that status picks which callback method runs. A null result
 * from the HTTP executor becomes NetworkUnavailableException, which maps to onNetworkUnavailable.
 * Each callback call is wrapped so exceptions it throws are logged rather than escaping the
 * worker.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl;

import android.content.Context;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.util.GiftCardRequestBuilder;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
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
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class KiwiPurchaseGiftCardImpl implements KiwiPurchaseGiftCard {

    /**
     * Full URL of the redeem service, fixed at construction from the sandbox flag.
     */
    private final String kiwiWSPurchaseEndpoint;

    private static final String TAG = "KIWI_SDK_PP_GFC";

    private final RequestBodyMarshaller<GiftCardCreateSubscriptionRequest> giftcardBodyMarshaller;
    private final ResponseBodyUnmarshaller<GiftCardCreateSubscriptionResponse> giftcardBodyUnMarshaller;


    /**
     * Shared by all callers; set by the first getInstance call and never reset.
     */
    private static KiwiPurchaseGiftCard instance;
    private final Context context;
    private final KiwiSDK kiwiSDK;
    /**
     * One worker thread, so redemptions run one at a time in submission order and callbacks fire
     * on that thread, not on the caller's.
     */
    private Executor asyncExecutor = Executors.newSingleThreadExecutor();

    private KiwiPurchaseGiftCardImpl(Context context, KiwiSDK kiwiSDK) {
        // In sandbox mode the base comes from manifest metadata: a value B gives B +
        // "/api/1.0/subscription/giftcard"; otherwise the fixed production URL with the same path
        // is used.
        if (kiwiSDK.config().isSandboxEnabled()) {
            this.kiwiWSPurchaseEndpoint = kiwiSDK.config().getManifestMetadata("purchase.customEndpoint") + "/api/1.0/subscription/giftcard";
        } else {
            this.kiwiWSPurchaseEndpoint = "https://api.payments.example/api/1.0/subscription/giftcard";
        }

        this.context = context;
        this.kiwiSDK = kiwiSDK;

        KLog.i(KiwiPurchaseGiftCardImpl.class, TAG, "KiwiPurchaseGiftCard initializing. Version: {0}", "");

        // Built once and reused by every request made through this instance.
        this.giftcardBodyMarshaller = new JsonBodyMarshaller<GiftCardCreateSubscriptionRequest>();
        this.giftcardBodyUnMarshaller = new JsonBodyUnmarshaller<GiftCardCreateSubscriptionResponse>(GiftCardCreateSubscriptionResponse.class);

    }

    /**
     * Returns the cached instance if there is one; only the first call chooses between the real
     * and the no-op implementation, and later calls ignore their arguments, so an SDK that becomes
     * initialized after that first call does not change the result.
     */
    public static KiwiPurchaseGiftCard getInstance(Context context, KiwiSDK kiwiSDK) {
        if (instance == null) {
            // A null or failed SDK yields the no-op implementation so callers still get an object
            // they can call.
            if (kiwiSDK == null || !kiwiSDK.initializedSuccessfuly()) {
                KLog.e(KiwiPurchaseGiftCardImpl.class, TAG, "Kiwi SDK was not initialized successfully. Therefore, KiwiPurchaseGiftCars was cannot start successfully. An ineffective instance of KiwiPurchaseGiftCard will be used");
                instance = new NullKiwiPurchaseGiftCardImpl();
            } else {
                instance = new KiwiPurchaseGiftCardImpl(context, kiwiSDK);
            }
        }
        return instance;
    }


    /**
     * Returns at once; the work runs on asyncExecutor and the result arrives only through
     * callback.
     */
    @Override
    public void redeemGiftCard(final String giftCardCode, final GiftCardCallback callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Label reused for the HTTP call and for every error log of this redemption.
                final String description = "redeem-giftcard";

                KLog.d(this, TAG, "Received request to redeem GiftCard. Request: {0}", giftCardCode);

                GiftCardCreateSubscriptionRequest giftCardRequestTO = GiftCardRequestBuilder.buildFrom(giftCardCode, kiwiSDK);

                try {
                    // Throws NetworkUnavailableException when the executor returns no response;
                    // otherwise the response carries the server's status or ERROR_UNKNOWN.
                    GiftCardCreateSubscriptionResponse giftCardCreateSubscriptionResponse = performRedeemGiftCardRequest(giftCardRequestTO, description, kiwiWSPurchaseEndpoint);

                    // Only SUCCESS reaches onSuccess; every other status, SUCCESS_NOT_LINKED
                    // included, goes to onError. A null status would throw here and fall into the
                    // generic catch below.
                    switch (giftCardCreateSubscriptionResponse.getStatus()) {
                        case SUCCESS:
                            callListenerOnSuccess(callback, giftCardCreateSubscriptionResponse, description);
                            break;
                        default:
                            callListenerOnError(callback, giftCardCreateSubscriptionResponse, description);
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(callback, description);
                } catch (Exception e) {
                    KLog.e(this, TAG, "Error while handling on success for {0}. Error: {1}", description, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Wraps the POST in a Callable handed to HttpRequestExecutor.postRequest and turns its null
     * result into an exception.
     */
    private GiftCardCreateSubscriptionResponse performRedeemGiftCardRequest(final GiftCardCreateSubscriptionRequest giftCardCreateSubscriptionRequest, final String description, final String endpoint) throws NetworkUnavailableException {
        GiftCardCreateSubscriptionResponse response = HttpRequestExecutor.postRequest(description, context, null, new Callable<GiftCardCreateSubscriptionResponse>() {
            @Override
            public GiftCardCreateSubscriptionResponse call() throws Exception {
                // No query parameters are added, so the URL is the endpoint exactly as configured.
                String url = new BasicUrlBuilder(endpoint).build();

                Headers headers = Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey());

                // The body is JSON from giftcardBodyMarshaller, sent uncompressed.
                GiftCardCreateSubscriptionResponse responseMO = new Request(description, url)
                        .withBody(giftCardCreateSubscriptionRequest, giftcardBodyMarshaller, CompressPolicy.NOTHING)
                        .withHeaders(headers)
                        .doPost(new RequestHandler<GiftCardCreateSubscriptionResponse>() {
                            // Success and error replies share handleResponse, so a failure body
                            // that parses with a status is passed on unchanged.
                            @Override
                            public GiftCardCreateSubscriptionResponse onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public GiftCardCreateSubscriptionResponse onError(Response response) {
                                return handleResponse(response);
                            }

                            // Fallback value given to doPost; it carries ERROR_UNKNOWN so the
                            // switch routes it to onError.
                            @Override
                            public GiftCardCreateSubscriptionResponse getDefaultReturnValue() {
                                GiftCardCreateSubscriptionResponse giftCardCreateSubscriptionResponse = new GiftCardCreateSubscriptionResponse();
                                giftCardCreateSubscriptionResponse.setStatus(GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
                                return giftCardCreateSubscriptionResponse;
                            }

                            // Parses the body with giftcardBodyUnMarshaller; an unparseable body
                            // or one without a status becomes a new response with ERROR_UNKNOWN
                            // and no message or subscription.
                            private GiftCardCreateSubscriptionResponse handleResponse(Response response) {
                                GiftCardCreateSubscriptionResponse parsedResponse = response.body().asCustom(giftcardBodyUnMarshaller);

                                if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                    GiftCardCreateSubscriptionResponse giftCardCreateSubscriptionResponse = new GiftCardCreateSubscriptionResponse();
                                    giftCardCreateSubscriptionResponse.setStatus(GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
                                    return giftCardCreateSubscriptionResponse;
                                }

                                return parsedResponse;
                            }
                        });

                return responseMO;
            }
        });

        // a null result means the request could not be executed
        if (response == null) {
            // The caller catches this and calls onNetworkUnavailable.
            throw new NetworkUnavailableException();
        }

        return response;
    }

    /**
     * These three helpers each catch and log exceptions thrown by the callback, so a failing
     * listener cannot break out of the worker's run method.
     */
    private void callListenerOnNetworkUnavailable(GiftCardCallback callback, String description) {
        try {
            callback.onNetworkUnavailable();
        } catch(Exception e) {
            KLog.e(this, TAG, "Error while handling onNetworkUnavailable for {0}. Error: {1}", description, e.getMessage(), e);
        }
    }

    private void callListenerOnSuccess(GiftCardCallback callback, GiftCardCreateSubscriptionResponse giftCardCreateSubscriptionResponse, String description) {
        try {
            callback.onSuccess(giftCardCreateSubscriptionResponse);
        } catch(Exception e) {
            KLog.e(this, TAG, "Error while handling on success for {0}. Error: {1}", description, e.getMessage(), e);
        }
    }

    private void callListenerOnError(GiftCardCallback callback, GiftCardCreateSubscriptionResponse giftCardCreateSubscriptionResponse, String description) {
        try {
            callback.onError(giftCardCreateSubscriptionResponse);
        } catch(Exception e) {
            KLog.e(this, TAG, "Error while handling onError for {0}. Error: {1}", description, e.getMessage(), e);
        }
    }
}
