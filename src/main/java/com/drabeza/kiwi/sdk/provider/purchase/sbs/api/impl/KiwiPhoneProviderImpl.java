/*
 * Provides phone-number lookup and carrier detection for carrier billing as a lazily created
 * singleton that posts JSON requests to SBS endpoints and reports outcomes through a listener.
 * getPhone checks its request on the caller's thread, while detectCarrier builds and checks its
 * request inside the worker. Both queue their network work on one single-thread executor, so
 * requests run one at a time in the order they were submitted. Each worker builds a Request, sends
 * it through HttpRequestExecutor, parses the body and routes the result to onSuccess, onError or
 * onNetworkUnavailable. The config, SDK handle and JSON marshallers are set once in the
 * constructor and shared by every queued task.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.content.Context;
import android.util.Log;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponseTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;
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

/**
 * The implementation of {@link KiwiPhoneProvider} interface.
 *
 * IT SHOULD NOT BE ACCESSED DIRECTLY! PLEASE USE THE {@link #getInstance(android.content.Context, com.drabeza.kiwi.sdk.api.KiwiSDK)} METHOD!
 */
public class KiwiPhoneProviderImpl implements KiwiPhoneProvider {

    // The logging tag
    private static final String TAG = "KIWI_PHONE_PROVIDER";

    /**
     * A singleton instance of {@link KiwiPhoneProvider}
     */
    private static KiwiPhoneProvider instance;

    /**
     * The context of the application to be used by network manager
     */
    private Context context;

    /**
     * The {@link Executor} to be used to run requests asynchronously;
     */
    private Executor asyncExecutor = Executors.newSingleThreadExecutor();

    /**
     * The {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.context.KiwiPurchaseSbsConfig} to be used to create the URLs
     */
    private KiwiPurchaseSbsConfig config;

    /**
     * The {@link com.drabeza.kiwi.sdk.api.KiwiSDK} to be used to fetch application information
     */
    private KiwiSDK kiwiSDK;

    /**
     * Marshallers and unmarshallers are built once per instance and reused by every request.
     * Because all requests run on the single executor thread, they are never used by two requests
     * at the same time.
     */
    private RequestBodyMarshaller<PhoneNumberRequest> phoneNumberRequestBodyMarshaller;
    private ResponseBodyUnmarshaller<PhoneNumberResponse> phoneNumberResponseBodyUnmarshaller;
    private RequestBodyMarshaller<DetectCarrierRequestTO> detectCarrierRequestTOBodyMarshaller;
    private ResponseBodyUnmarshaller<DetectCarrierResponseTO> detectCarrierResponseTOBodyUnmarshaller;

    /**
     * Private so that instances come only from getInstance. The SBS config is fetched with the
     * same context and SDK, so endpoint lookups in the request builders depend on it being set
     * here before any task is queued.
     */
    private KiwiPhoneProviderImpl(Context context, KiwiSDK kiwiSDK) {
        this.context = context;
        this.kiwiSDK = kiwiSDK;
        config = KiwiPurchaseSbsConfig.getInstance(context, kiwiSDK);

        phoneNumberRequestBodyMarshaller = new JsonBodyMarshaller<PhoneNumberRequest>();
        phoneNumberResponseBodyUnmarshaller = new JsonBodyUnmarshaller<PhoneNumberResponse>(PhoneNumberResponse.class);

        detectCarrierRequestTOBodyMarshaller = new JsonBodyMarshaller<DetectCarrierRequestTO>();
        detectCarrierResponseTOBodyUnmarshaller = new JsonBodyUnmarshaller<DetectCarrierResponseTO>(DetectCarrierResponseTO.class);
    }

    /**
     * Gets an instance of {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider}. Only one instance of
     * the {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider} allowed!
     *
     * @param context  The context of the application
     * @param kiwiSDK The {@link com.drabeza.kiwi.sdk.api.KiwiSDK} instance
     * @return An instance of {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider}
     */
    public static KiwiPhoneProvider getInstance(Context context, KiwiSDK kiwiSDK) {
        // Only the first call builds the instance. Later calls return the cached one and ignore
        // their arguments, even if they pass a different context or SDK.
        if (instance == null) {
            KLog.i(KiwiPhoneProviderImpl.class, TAG, "KiwiPhoneProvider initializing. Version: {0}",
                    "0.4.0-SNAPSHOT");

            // A null SDK or one whose initialization did not succeed yields
            // NullKiwiPhoneProviderImpl. That choice is cached in the static field, so it stays in
            // effect for later getInstance calls, even after the SDK becomes ready.
            if (kiwiSDK != null && kiwiSDK.initializedSuccessfuly()) {
                instance = new KiwiPhoneProviderImpl(context, kiwiSDK);
            } else {
                KLog.e(KiwiPhoneProviderImpl.class, TAG, "Kiwi SDK was not initialized successfully. Therefore, KiwiPhoneProvider cannot be started. " +
                        "An ineffective instance of KiwiPhoneProvider will be used");
                instance = new NullKiwiPhoneProviderImpl();
            }
        }

        return instance;
    }

    /**
     * Shields the worker from listener failures: an exception thrown by onError is logged and
     * swallowed, so it cannot escape the Runnable. The description is used only in the log
     * message. A null listener makes this a no-op.
     */
    private <T> void callListenerOnError(CarrierBillingOperationCallbackListener<T> listener, T response, String description) {
        if (listener != null) {
            try {
                listener.onError(response);
            } catch (Exception ex) {
                KLog.e(this, TAG, "Error while calling onError callback for {0}. Error: {1}",
                        description, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same shielding as callListenerOnError, for the network-unavailable callback. Nothing is
     * passed to the listener.
     */
    private <T> void callListenerOnNetworkUnavailable(CarrierBillingOperationCallbackListener<T> listener) {
        if (listener != null) {
            try {
                listener.onNetworkUnavailable();
            } catch (Exception ex) {
                KLog.e(this, TAG, "Error while calling onNetworkUnavailable callback for {0}. Error: {1}",
                        TAG, ex.getMessage(), ex);
            }
        }
    }


    /**
     * Same shielding for the success callback. An exception thrown inside onSuccess is logged here
     * and does not reach the worker's catch blocks, so it never turns into a second, error
     * callback.
     */
    private <T> void callListenerOnSuccess(CarrierBillingOperationCallbackListener<T> listener, T response) {
        if (listener != null) {
            try {
                listener.onSuccess(response);
            } catch (Exception ex) {
                KLog.e(this, TAG, "Error while calling onSuccess callback for {0}. Error: {1}",
                        TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Performs a phone number retrieve request to the KIwi SBS API
     *
     * @param request The {@link PhoneNumberRequest} with the parameters needed for getting the phone number
     * @return The {@link PhoneNumberResponse} from SBS
     * @throws NetworkUnavailableException if no response could be obtained
     */
    private PhoneNumberResponse performPhoneNumberRequest(final PhoneNumberRequest request) throws NetworkUnavailableException {
        // HttpRequestExecutor receives the work as a Callable rather than a ready Request. As a
        // result, endpoint selection, timestamping and header building all happen when call()
        // runs, not when getPhone was invoked.
        PhoneNumberResponse response =
                HttpRequestExecutor.postRequest("phone number", context, null, new Callable<PhoneNumberResponse>() {

                    @Override
                    public PhoneNumberResponse call() throws Exception {
                        String endPoint = null;
                        // Header mode and parameter mode use different SBS endpoints, and both are
                        // built from the request's proxy endpoint. validateRequest requires a
                        // carrier id only for header mode.
                        if (request.isByHeader()) {
                            endPoint = config.getPhoneNumberEndpoint(request.getProxyEndpoint());
                        } else {
                            endPoint = config.getPhoneNumberByParamEndpoint(request.getProxyEndpoint());
                        }
                        // The request is stamped with the local time at the moment call() runs.
                        // The body is JSON, compressed with GZIP only when the compress policy
                        // finds it worthwhile, and the application key from the SDK config is sent
                        // as a header.
                        return new Request("phone number", new BasicUrlBuilder(endPoint)
                                .build())
                                .withBody(
                                        request.withRequesterLocalTime(System.currentTimeMillis()),
                                        phoneNumberRequestBodyMarshaller,
                                        CompressPolicy.GZIP_IF_BETTER
                                )
                                .withHeaders(
                                        Headers.create()
                                                .withApplicationKey(
                                                        kiwiSDK.config().getApplicationKey()
                                                )
                                ).doPost(
                                new RequestHandler<PhoneNumberResponse>() {

                                    @Override
                                    public PhoneNumberResponse onSuccess(Response response) {
                                        // Success and error responses both go through
                                        // handleResponse. An HTTP error whose body carries a
                                        // status is therefore passed on as parsed, and the status
                                        // inside the body, not the HTTP outcome, decides which
                                        // listener callback getPhone fires.
                                        return handleResponse(response);
                                    }

                                    @Override
                                    public PhoneNumberResponse onError(Response response) {
                                        return handleResponse(response);
                                    }

                                    // Fallback value handed to the request handler. It carries
                                    // UNKNOWN_ERROR, so if it reaches getPhone, it is reported
                                    // through onError.
                                    @Override
                                    public PhoneNumberResponse getDefaultReturnValue() {
                                        return new PhoneNumberResponse()
                                                .withStatus(PhoneNumberResponse.Status.UNKNOWN_ERROR)
                                                .withMessage("Default error message");
                                    }

                                    private PhoneNumberResponse handleResponse(Response response) {
                                        PhoneNumberResponse parsedResponse =
                                                response.body()
                                                        .asCustom(phoneNumberResponseBodyUnmarshaller);

                                        // Guarantees that every handled response has a non-null
                                        // status. getPhone switches on that status, so a body that
                                        // cannot be parsed, or that lacks a status, becomes
                                        // CLIENT_ERROR rather than a failure in the switch.
                                        if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                            parsedResponse =
                                                    new PhoneNumberResponse()
                                                            .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                                                            .withMessage("Could not parse response");
                                        }

                                        return parsedResponse;
                                    }

                                }
                        );
                    }
                });
        
        // Only a null result from HttpRequestExecutor counts as network unavailable. Any parsed
        // response, including an error status, is returned for the caller to classify.
        if (response == null) {
            throw new NetworkUnavailableException();
        } else {
            return response;
        }
    }

    /**
     * Performs a carrier detection request to the KIwi SBS API
     *
     * @param request The {@link DetectCarrierRequestTO} with the parameters needed for getting the carrier
     * @return The {@link DetectCarrierResponseTO} from SBS
     * @throws NetworkUnavailableException if no response could be obtained
     */
    private DetectCarrierResponseTO performDetectCarrierRequest(final DetectCarrierRequestTO request) throws NetworkUnavailableException {
        // Mirrors performPhoneNumberRequest: a single fixed detect-carrier endpoint, the same
        // timestamp, compression and application-key header, and the same
        // null-to-NetworkUnavailableException rule.
        DetectCarrierResponseTO response = HttpRequestExecutor.postRequest(
                "detect carrier",
                context,
                null,
                new Callable<DetectCarrierResponseTO>() {
                    @Override
                    public DetectCarrierResponseTO call() throws Exception {
                        return new Request("detect carrier", new BasicUrlBuilder(config.getDetectCarrierEndpoint()).build())
                                .withBody(
                                        request.withRequesterLocalTime(System.currentTimeMillis()),
                                        detectCarrierRequestTOBodyMarshaller,
                                        CompressPolicy.GZIP_IF_BETTER
                                )
                                .withHeaders(
                                        Headers.create()
                                                .withApplicationKey(
                                                        kiwiSDK.config().getApplicationKey()
                                                )
                                ).doPost(
                                        new RequestHandler<DetectCarrierResponseTO>() {

                                            @Override
                                            public DetectCarrierResponseTO onSuccess(Response response) {
                                                // As with phone numbers, the HTTP error path is
                                                // parsed like success, so SBS statuses such as
                                                // NOT_FOUND sent with an error code still reach
                                                // detectCarrier's mapping.
                                                return handleResponse(response);
                                            }

                                            @Override
                                            public DetectCarrierResponseTO onError(Response response) {
                                                return handleResponse(response);
                                            }

                                            @Override
                                            public DetectCarrierResponseTO getDefaultReturnValue() {
                                                // Fallback value handed to the request handler. Its
                                                // ERROR status maps to
                                                // DetectCarrierResponse.Status.ERROR in
                                                // detectCarrier.
                                                return new DetectCarrierResponseTO()
                                                        .withStatus(DetectCarrierResponseTO.Status.ERROR)
                                                        .withDescription("Default error message");
                                            }

                                            private DetectCarrierResponseTO handleResponse(Response response) {
                                                DetectCarrierResponseTO parsedResponse =
                                                        response.body().asCustom(detectCarrierResponseTOBodyUnmarshaller);

                                                // Ensures detectCarrier's switch always sees a
                                                // status. Unparsable bodies become CLIENT_ERROR,
                                                // which detectCarrier's default branch reports as
                                                // ERROR.
                                                if (parsedResponse == null || parsedResponse.getStatus() == null) {
                                                    parsedResponse =
                                                            new DetectCarrierResponseTO()
                                                                    .withStatus(DetectCarrierResponseTO.Status.CLIENT_ERROR)
                                                                    .withDescription("Could not parse response");
                                                }

                                                return parsedResponse;
                                            }

                                        }
                                );
                    }
                });

        if (response == null) {
            throw new NetworkUnavailableException();
        } else {
            return response;
        }
    }

    /**
     * Validates a phone number request.
     * @param request The {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest} to be validated
     * @return The {@link com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse} filled with the correct
     * status and message if the request is invalid. Null if the request is valid.
     */
    private PhoneNumberResponse validateRequest(PhoneNumberRequest request) {
        // Null means valid. A non-null result is reported through onError, and no request is sent.
        PhoneNumberResponse result = null;
        if (request == null) {
            result = new PhoneNumberResponse()
                    .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                    .withMessage("Request is required");
        } else {
            // Carrier id is required only in header mode. In parameter mode a null carrier id
            // passes this check.
            if (request.getCarrierId() == null && request.isByHeader()) {
                result = new PhoneNumberResponse()
                        .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                        .withMessage("Carrier id is required");
            }
            // This check is not an else branch, so it runs after the carrier check. If both
            // carrier id and proxy endpoint are missing, the proxy-endpoint message replaces the
            // carrier-id one.
            if (request.getProxyEndpoint() == null) {
                result = new PhoneNumberResponse()
                            .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                            .withMessage("Proxy endpoint is required");
            }
        }
        
        return result;
    }
    
    /**
     * Validates a detect carrier request.
     * @param request The {@link DetectCarrierRequestTO} to be validated
     * @return The {@link DetectCarrierResponse} filled with the correct
     * status and description if the request is invalid. Null if the request is valid.
     */
    private DetectCarrierResponse validateRequest(DetectCarrierRequestTO request) {
    	// Null means valid. The result is already the public DetectCarrierResponse type, so it can
    	// be handed straight to the listener without mapping.
    	DetectCarrierResponse result = null;
    	if (request == null) {
    		result = new DetectCarrierResponse()
    				.withStatus(DetectCarrierResponse.Status.ERROR)
    				.withDescription("Request is required");
    	} else if (request.getMsisdn() == null) {
    		result = new DetectCarrierResponse()
					.withStatus(DetectCarrierResponse.Status.ERROR)
					.withDescription("Msisdn is required");
    	}
    	
    	return result;
    }

    /**
     * Validation runs synchronously on the caller's thread, so an invalid request gets onError
     * before getPhone returns. Valid requests get their callbacks later, on the executor thread.
     */
    @Override
	public void getPhone(final PhoneNumberRequest request, final CarrierBillingOperationCallbackListener<PhoneNumberResponse> listener) {
        final PhoneNumberResponse validationResult = validateRequest(request);

        if (validationResult != null) {
        	// callListenerOnError skips a null listener, so an invalid request with no listener
        	// produces no output at all. Only the valid-request path logs about the missing
        	// listener.
        	callListenerOnError(listener, validationResult, validationResult.getMessage());
        } else {
            if (listener == null) {
                Log.e(TAG, "Listener is null, you must provide a valid listener!!");
            } else {
                // Queued on the shared single-thread executor: a getPhone task waits for any
                // earlier getPhone or detectCarrier task to finish.
                asyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        KLog.d(this, TAG, "Received request get phone number. Request: {0}", request);

                        try {
                            PhoneNumberResponse response = performPhoneNumberRequest(request);
                            // Only SUCCESS triggers onSuccess; every other status, including
                            // CLIENT_ERROR from parsing, goes to onError. Here TAG is passed as
                            // the description, which appears only in the log if the listener
                            // throws.
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    callListenerOnSuccess(listener, response);
                                    break;
                                default:
                                    callListenerOnError(listener, response, TAG);
                            }
                        } catch (NetworkUnavailableException ex) {
                            callListenerOnNetworkUnavailable(listener);
                        } catch (Exception ex) {
                            KLog.e(this, TAG, "Exception of type {0} from callback method: {1}",
                                    ex.getClass().getName(), ex.getMessage(), ex);
                            PhoneNumberResponse errorResponse = new PhoneNumberResponse()
                                    .withStatus(PhoneNumberResponse.Status.UNKNOWN_ERROR)
                                    .withMessage("Error retrieving phone number: " + ex.getMessage());

                            callListenerOnError(listener, errorResponse, errorResponse.getMessage());
                        }
                    }
                });
            }
        }
	}
    
    /**
     * A null msisdn is not rejected here. It is checked later inside the worker, so that error
     * reaches the listener asynchronously, on the executor thread.
     */
    @Override
    public void detectCarrier(final Long msisdn, final CarrierBillingOperationCallbackListener<DetectCarrierResponse> listener) {
	    // A null listener makes the whole call a no-op apart from this log line; no request is
	    // queued.
	    if (listener == null) {
	    	 Log.e(TAG, "Listener is null, you must provide a valid listener!!");
		} else {
			asyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                	// User info is read inside the worker, at run time, so it reflects what the
                	// SDK has stored when the task starts, not when detectCarrier was called.
                	UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);
                	if (userInfo != null) {
	                	// The request combines the caller's msisdn with the install id and user id
	                	// from the stored user info.
	                	final DetectCarrierRequestTO requestTO = new DetectCarrierRequestTO()
		                	.withAppInstallId(userInfo.getAppInstallId())
		                	.withUserId(userInfo.getUserId())
		                	.withMsisdn(msisdn);

	                	final DetectCarrierResponse validationResult = validateRequest(requestTO);
	            		if (validationResult != null) {
	            			callListenerOnError(listener, validationResult, validationResult.getDescription());
	            		} else {
            				KLog.d(this, TAG, "Received detectCarrier. Request: {0}", requestTO);
		
							try {
								DetectCarrierResponseTO responseTO = performDetectCarrierRequest(requestTO);
								
                            	KLog.d(this, TAG, "Finished detectCarrier. Response: {0}", responseTO);
                            	
                            	// Carrier id, name and description are copied from the transport
                            	// object whatever its status. The public status is set afterwards
                            	// by the switch.
                            	DetectCarrierResponse response = new DetectCarrierResponse()
                            			.withCarrierId(responseTO.getCarrierId())
                            			.withCarrierName(responseTO.getCarrierName())
                            			.withDescription(responseTO.getDescription());
                            	
                            	// Maps transport statuses to the smaller public set: SUCCESS and
                            	// NOT_FOUND keep their meaning, and every other status (for
                            	// example ERROR or CLIENT_ERROR) becomes ERROR. Only SUCCESS
                            	// reaches onSuccess; NOT_FOUND is delivered through onError.
                            	switch (responseTO.getStatus()) {
                            		case SUCCESS:
                            			response.withStatus(DetectCarrierResponse.Status.SUCCESS);
                            			callListenerOnSuccess(listener, response);
										break;
									case NOT_FOUND:
										response.withStatus(DetectCarrierResponse.Status.NOT_FOUND);
										callListenerOnError(listener, response, response.getDescription());
										break;
									default:
										response.withStatus(DetectCarrierResponse.Status.ERROR);
										callListenerOnError(listener, response, response.getDescription());
										break;
                            	}
								
							} catch (NetworkUnavailableException ex) {
								callListenerOnNetworkUnavailable(listener);
							} catch (Exception ex) {
	                            KLog.e(this, TAG, "Exception of type {0} from callback method: {1}",
	                                    ex.getClass().getName(), ex.getMessage(), ex);
	                            
	                            DetectCarrierResponse errorResponse = new DetectCarrierResponse()
	                                    .withStatus(DetectCarrierResponse.Status.ERROR)
	                                    .withDescription("Error detecting the carrier for " + requestTO + ": " + ex.getMessage());
	
	                            callListenerOnError(listener, errorResponse, errorResponse.getDescription());
	                        }
	            		}
                	} else {
                		// With no stored user info, no request is sent, and the listener gets an
                		// ERROR response through onError instead.
                		KLog.e(this, TAG, "Error retrieving user information: no userInfo stored");
                		DetectCarrierResponse response = new DetectCarrierResponse()
                				.withStatus(DetectCarrierResponse.Status.ERROR)
                				.withDescription("Error retrieving user information");
                		callListenerOnError(listener, response, response.getDescription());
                	}
                }
			});
		}
    }
}
