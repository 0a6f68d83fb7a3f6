/*
 * Sends subscription create and cancel requests to the SMT endpoints as JSON POST calls and
 * reports each outcome to a caller-supplied callback. One shared instance owns a single background
 * thread. Each public operation builds an SmtRequestTO from the caller's request plus user data
 * and local time, posts it, and unmarshals the JSON reply into SmtSubscriptionResponseTO. It then
 * maps that reply's status onto the operation's own status enum. A SUCCESS status goes to
 * onSuccess, any other status or a thrown exception goes to onError, and a null result from the
 * HTTP executor goes to onNetworkUnavailable.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtSubscriptionResponseTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtSubscriptionStatusTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtSubscriptionOperationCallback;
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
 * SMT helper class. Handles response and request mapping
 *
 */
public class SmtSubscriptionImpl {
    /**
     * Log tag shared by every log call in this class, including those inside the anonymous
     * handlers.
     */
    protected static final String TAG = "KIWI_SDK_PP_SBS";

    /**
     * Created lazily by getInstance and never reset by this class, so it keeps the Context and
     * KiwiSDK from the first call.
     */
    private static SmtSubscriptionImpl instance; // singleton;

    /**
     * Passed to HttpRequestExecutor.postRequest by both the create and the cancel path.
     */
    private final Context context;
    /**
     * Source of the application key header for each POST and of the user info copied into each
     * request TO.
     */
    private final KiwiSDK kiwiSDK;

    /**
     * One JSON unmarshaller is reused for create and cancel replies, because both endpoints answer
     * with the same SmtSubscriptionResponseTO shape.
     */
    protected final ResponseBodyUnmarshaller<SmtSubscriptionResponseTO> smtSubscriptionResponseTOResponseBodyUnmarshaller;
    /**
     * JSON marshaller for the request body of both operations.
     */
    protected final RequestBodyMarshaller<SmtRequestTO> smtRequestTORequestBodyMarshaller;
    /**
     * Supplies the create and cancel endpoint URLs, which are read again on every request rather
     * than cached here.
     */
    protected final KiwiPurchaseSbsConfig config;

    /**
     * Protected and not final, so a subclass can swap it. As set up here, it runs operations one
     * at a time in submission order, and every listener callback runs on its worker thread, not on
     * the caller's thread.
     */
    protected Executor asyncExecutor;

    /**
     * Private singleton constructor
     * @param kiwiSDK
     */
    private SmtSubscriptionImpl(Context context, KiwiSDK kiwiSDK) {
        this.kiwiSDK = kiwiSDK;
        this.context = context;
        this.smtRequestTORequestBodyMarshaller = new JsonBodyMarshaller<SmtRequestTO>();
        this.smtSubscriptionResponseTOResponseBodyUnmarshaller = new JsonBodyUnmarshaller<SmtSubscriptionResponseTO>(SmtSubscriptionResponseTO.class);
        // A single-thread executor serializes all queued operations, so a slow create request
        // delays any cancel submitted after it.
        this.asyncExecutor = Executors.newSingleThreadExecutor();
        // Config is obtained with the same context and SDK as this instance, so endpoints follow
        // whatever instance KiwiPurchaseSbsConfig returns for them.
        this.config = KiwiPurchaseSbsConfig.getInstance(context, kiwiSDK);
    }

    /** Gets unique instance of SmtSubscriptionImpl **/
    public static synchronized SmtSubscriptionImpl getInstance(Context context, KiwiSDK kiwiSDK) {
        // The method is synchronized, so two threads racing on the first call still get one
        // instance. On every later call the context and kiwiSDK arguments are ignored.
        if (instance == null) {
            instance = new SmtSubscriptionImpl(context, kiwiSDK);
        }
        return instance;
    }

    /**
     * Sends the request to create subscription using the smt controller
     * @param request   request
     * @param listener  listener
     */
    public void createSubscriptionBySmt(final SmtCreateSubscriptionRequest request, final SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> listener) {
        // Returns at once after queuing the work; the caller learns the result only through the
        // listener.
        asyncExecutor.execute(new Runnable() {

            @Override
            public void run() {
                KLog.d(this, TAG, "Received request to create subscription using SMT. Request: {0}", request);
                try {
                    // Starts from initSmtRequestTo (local time, install id, user id) and then
                    // copies the caller's fields. The origin is sent as its id, or as null when
                    // the request has no origin.
                    SmtRequestTO smtRequestTO = initSmtRequestTo()
                            .withMsisdn(request.getMsisdn())
                            .withCarrierId(request.getCarrierId())
                            .withSku(request.getSku())
                            .withAdPartner(request.getAdPartner())
                            .withOrigin(request.getOrigin() != null ? request.getOrigin().getId() : null);
                    // Blocks the worker thread until the POST finishes. It throws
                    // NetworkUnavailableException when the HTTP executor yields no response
                    // object.
                    SmtCreateSubscriptionResponse response = performCreateSmtRequest(smtRequestTO);

                    // Only SUCCESS counts as success. Every other mapped status, including UNKNOWN
                    // and ERROR_PARSING_RESPONSE, goes to onError with the full response, so the
                    // caller can still read its status and message.
                    switch (response.getStatus()) {
                        case SUCCESS:
                            callSmtListenerOnSuccess(listener, response, "create subscription");
                            break;
                        default:
                            callSmtListenerOnError(listener, response, "create subscription");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    // A network failure is reported through its own callback and carries no
                    // response object.
                    callSmtListenerOnNetworkUnavailable(listener, "create subscription");
                } catch (Exception e) {
                    // Any other exception thrown while building, sending or mapping is logged
                    // here. It is then reported as onError with a null response, so listeners must
                    // accept a null argument in onError.
                    KLog.e(this, TAG, "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callSmtListenerOnError(listener, null, "create subscription. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the request to cancel subscription using the smt controller
     * @param request   request
     * @param listener  listener
     */
    public void cancelSubscriptionBySmt(final SmtCancelSubscriptionRequest request, final SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> listener) {
        asyncExecutor.execute(new Runnable() {

            @Override
            public void run() {
                KLog.d(this, TAG, "Received request to create subscription using SMT. Request: {0}", request);
                try {
                    // Cancel sends only msisdn, carrier id and sku on top of the base TO. Ad
                    // partner and origin stay unset, unlike the create path.
                    SmtRequestTO smtRequestTO = initSmtRequestTo()
                            .withMsisdn(request.getMsisdn())
                            .withCarrierId(request.getCarrierId())
                            .withSku(request.getSku());
                    // Same blocking call as the create path, but against the cancel endpoint and
                    // with cancel status mapping.
                    SmtCancelSubscriptionResponse response = performSmtCancelRequest(smtRequestTO);

                    // As with create, only SUCCESS reaches onSuccess; every other cancel status is
                    // passed whole to onError.
                    switch (response.getStatus()) {
                        case SUCCESS:
                            callSmtListenerOnSuccess(listener, response, "cancel subscription");
                            break;
                        default:
                            callSmtListenerOnError(listener, response, "cancel subscription");
                            break;
                    }
                } catch (NetworkUnavailableException e) {
                    // Network failure on cancel is reported without a response, just as for
                    // create.
                    callSmtListenerOnNetworkUnavailable(listener, "cancel subscription");
                } catch (Exception e) {
                    KLog.e(this, TAG, "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
                    callSmtListenerOnError(listener, null, "create subscription. Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Performs the request and tries to parse the Response as a SmtCreateSubscriptionResponse
     * @param smtRequestTO TO
     * @return parsed response
     */
    private SmtCreateSubscriptionResponse performCreateSmtRequest(final SmtRequestTO smtRequestTO) throws NetworkUnavailableException {

        // The Callable performs the actual POST inside postRequest. A null result from postRequest
        // is turned into NetworkUnavailableException below, while HTTP replies of any status come
        // back as a response object.
        SmtCreateSubscriptionResponse response = HttpRequestExecutor.postRequest("SMT create", this.context, null, new Callable<SmtCreateSubscriptionResponse>() {

            @Override
            public SmtCreateSubscriptionResponse call() throws Exception {
                // The URL is built fresh from config on each call. The body is marshalled as JSON
                // under the GZIP_IF_BETTER policy, and the application key header is read from the
                // SDK config per request.
                return new Request("SMT create", new BasicUrlBuilder(config.getSmtSubscribeEndpoint()).build())
                        .withBody(smtRequestTO, smtRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                        .doPost(new RequestHandler<SmtCreateSubscriptionResponse>() {
                            // Success and error HTTP replies share handleResponse, so the outcome
                            // is decided by the status field in the body, not by the HTTP code.
                            @Override
                            public SmtCreateSubscriptionResponse onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            // An error reply with a parseable body and status keeps the server's
                            // status and message instead of a generic error.
                            @Override
                            public SmtCreateSubscriptionResponse onError(Response response) {
                                return handleResponse(response);
                            }

                            // Fallback value handed to the request handler. Its UNKNOWN status
                            // means run() reports it through onError.
                            @Override
                            public SmtCreateSubscriptionResponse getDefaultReturnValue() {
                                return new SmtCreateSubscriptionResponse()
                                        .withStatus(SmtCreateSubscriptionStatus.UNKNOWN)
                                        .withMessage("Default error message");
                            }

                            private SmtCreateSubscriptionResponse handleResponse(Response response) {
                                SmtCreateSubscriptionResponse result;
                                // Parsed with the shared unmarshaller; the result may be null when
                                // the body cannot be read as the TO.
                                SmtSubscriptionResponseTO parsedResponse = response.body().asCustom(smtSubscriptionResponseTOResponseBodyUnmarshaller);
                                // A reply that fails to parse or lacks a status becomes
                                // ERROR_PARSING_RESPONSE, so handleResponse never returns null.
                                if (parsedResponse != null && parsedResponse.getStatus() != null) {
                                    KLog.i(this, TAG, "Response from create smt subscription: " + parsedResponse.toString());
                                    result = buildFromResponseTO(parsedResponse);
                                } else {
                                    KLog.e(this, TAG, "Could not parse response from create smt subscription operation");
                                    result = new SmtCreateSubscriptionResponse()
                                            .withStatus(SmtCreateSubscriptionStatus.ERROR_PARSING_RESPONSE)
                                            .withMessage("Could not parse response");
                                }
                                return result;
                            }
                        });
            }
        });
        // Null here means postRequest produced no response object at all. It is turned into an
        // exception so that run() can route it to onNetworkUnavailable.
        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * Converts to response TO to SmtSubscriptionResponse
     * @param responseTO response TO
     * @return converted response
     */
    private SmtCreateSubscriptionResponse buildFromResponseTO(SmtSubscriptionResponseTO responseTO) {
        // The server message is copied as is; only the status is translated to the create enum.
        SmtCreateSubscriptionResponse response = new SmtCreateSubscriptionResponse();
        response.setMessage(responseTO.getMessage());
        response.setStatus(parseCreateStatus(responseTO.getStatus()));
        return response;
    }

    /**
     * Parses create status
     * @param smtSubscriptionStatus status
     * @return parsed status
     */
    private SmtCreateSubscriptionStatus parseCreateStatus(SmtSubscriptionStatusTO smtSubscriptionStatus) {
        // A null status yields UNKNOWN. handleResponse already rejects a null status, so this
        // branch only matters for other callers.
        if (smtSubscriptionStatus != null) {
            switch(smtSubscriptionStatus) {
                case SUCCESS:
                    return SmtCreateSubscriptionStatus.SUCCESS;
                case SMT_ERROR:
                    return SmtCreateSubscriptionStatus.SMT_ERROR;
                case KIWI_REGISTERING_ERROR:
                    return SmtCreateSubscriptionStatus.KIWI_REGISTERING_ERROR;
                case KIWI_SYNCING_ERROR:
                    // For create, KIWI_SYNCING_ERROR is reported as UNEXPECTED_RESPONSE rather
                    // than under its own name.
                    return SmtCreateSubscriptionStatus.UNEXPECTED_RESPONSE;
                case SBS_MODIFY_SUBSCRIPTION_ERROR:
                    return SmtCreateSubscriptionStatus.SBS_MODIFY_SUBSCRIPTION_ERROR;
                case SBS_INVALID_SUBSCRIPTION_ERROR:
                    return SmtCreateSubscriptionStatus.SBS_INVALID_SUBSCRIPTION_ERROR;
                case INVALID_PARAMETERS_ERROR:
                    return SmtCreateSubscriptionStatus.INVALID_PARAMETERS_ERROR;
                case UNSUPPORTED_CARRIER_ERROR:
                    return SmtCreateSubscriptionStatus.UNSUPPORTED_CARRIER_ERROR;
                case INVALID_CONFIGURATION_ERROR:
                    return SmtCreateSubscriptionStatus.INVALID_CONFIGURATION_ERROR;
                case UNKNOWN_KIWI_ERROR:
                    return SmtCreateSubscriptionStatus.UNKNOWN_KIWI_ERROR;
                case NETWORK_ERROR:
                    return SmtCreateSubscriptionStatus.NETWORK_ERROR;
                // Catches any TO constant not listed above, mapping it to UNKNOWN and therefore to
                // onError.
                default:
                    return SmtCreateSubscriptionStatus.UNKNOWN;
            }
        } else {
            return SmtCreateSubscriptionStatus.UNKNOWN;
        }
    }

    /**
     * Performs the request and tries to parse the Response as a SmtCancelSubscriptionResponse
     * @param smtRequestTO TO
     * @return parsed response
     */
    private SmtCancelSubscriptionResponse performSmtCancelRequest(final SmtRequestTO smtRequestTO) throws NetworkUnavailableException {

        // Mirrors the create request except for the operation name, the cancel endpoint and the
        // cancel response types.
        SmtCancelSubscriptionResponse response = HttpRequestExecutor.postRequest("SMT cancel", this.context, null, new Callable<SmtCancelSubscriptionResponse>() {

            @Override
            public SmtCancelSubscriptionResponse call() throws Exception {
                return new Request("SMT cancel", new BasicUrlBuilder(config.getSmtCancelEndpoint()).build())
                        .withBody(smtRequestTO, smtRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                        .doPost(new RequestHandler<SmtCancelSubscriptionResponse>() {
                            @Override
                            public SmtCancelSubscriptionResponse onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public SmtCancelSubscriptionResponse onError(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public SmtCancelSubscriptionResponse getDefaultReturnValue() {
                                // Cancel fallback carrying UNKNOWN status, so it too is routed to
                                // onError.
                                return new SmtCancelSubscriptionResponse()
                                        .withStatus(SmtCancelSubscriptionStatus.UNKNOWN)
                                        .withMessage("Default error message");
                            }

                            // Same parsing rule as create: an unreadable body or a missing status
                            // becomes ERROR_PARSING_RESPONSE, never null.
                            private SmtCancelSubscriptionResponse handleResponse(Response response) {
                                SmtCancelSubscriptionResponse result;
                                SmtSubscriptionResponseTO parsedResponse = response.body().asCustom(smtSubscriptionResponseTOResponseBodyUnmarshaller);
                                if (parsedResponse != null && parsedResponse.getStatus() != null) {
                                    KLog.i(this, TAG, "Response from cancel smt subscription: " + parsedResponse.toString());
                                    result = buildCancelResponseFromResponseTO(parsedResponse);
                                } else {
                                    KLog.e(this, TAG, "Could not parse response from cancel smt subscription operation");
                                    result = new SmtCancelSubscriptionResponse()
                                            .withStatus(SmtCancelSubscriptionStatus.ERROR_PARSING_RESPONSE)
                                            .withMessage("Could not parse response");
                                }
                                return result;
                            }
                        });
            }
        });
        // No response object is converted to NetworkUnavailableException, just as in the create
        // path.
        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * Converts to response TO to SmtCancelSubscriptionResponse
     * @param responseTO response TO
     * @return converted response
     */
    private SmtCancelSubscriptionResponse buildCancelResponseFromResponseTO(SmtSubscriptionResponseTO responseTO) {
        // Copies the server message and translates the status with the cancel mapping.
        SmtCancelSubscriptionResponse response = new SmtCancelSubscriptionResponse();
        response.setMessage(responseTO.getMessage());
        response.setStatus(parseCancelStatus(responseTO.getStatus()));
        return response;
    }

    /**
     * Parses cancel status
     * @param smtSubscriptionStatus status
     * @return parsed status
     */
    private SmtCancelSubscriptionStatus parseCancelStatus(SmtSubscriptionStatusTO smtSubscriptionStatus) {
        if (smtSubscriptionStatus != null) {
            switch(smtSubscriptionStatus) {
                case SUCCESS:
                    return SmtCancelSubscriptionStatus.SUCCESS;
                case SMT_ERROR:
                    return SmtCancelSubscriptionStatus.SMT_ERROR;
                case KIWI_REGISTERING_ERROR:
                    // For cancel, registering, modify-subscription and invalid-subscription errors
                    // all collapse to UNEXPECTED_RESPONSE, so a listener cannot tell those three
                    // apart.
                    return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
                case KIWI_SYNCING_ERROR:
                    return SmtCancelSubscriptionStatus.KIWI_SYNCING_ERROR;
                case SBS_MODIFY_SUBSCRIPTION_ERROR:
                    return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
                case SBS_INVALID_SUBSCRIPTION_ERROR:
                    return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
                case INVALID_PARAMETERS_ERROR:
                    return SmtCancelSubscriptionStatus.INVALID_PARAMETERS_ERROR;
                case UNSUPPORTED_CARRIER_ERROR:
                    return SmtCancelSubscriptionStatus.UNSUPPORTED_CARRIER_ERROR;
                case INVALID_CONFIGURATION_ERROR:
                    return SmtCancelSubscriptionStatus.INVALID_CONFIGURATION_ERROR;
                case UNKNOWN_KIWI_ERROR:
                    return SmtCancelSubscriptionStatus.UNKNOWN_KIWI_ERROR;
                case NETWORK_ERROR:
                    return SmtCancelSubscriptionStatus.NETWORK_ERROR;
                default:
                    // Unlisted TO constants map to UNKNOWN, which run() reports through onError.
                    return SmtCancelSubscriptionStatus.UNKNOWN;
            }
        } else {
            return SmtCancelSubscriptionStatus.UNKNOWN;
        }
    }

    /**
     * Initializes request TO
     * @return initialized request TO
     */
    public SmtRequestTO initSmtRequestTo() {
        // A new TO is built for every operation, so no field carries over between requests.
        SmtRequestTO smtRequestTO = new SmtRequestTO();
        // Epoch seconds by integer division, which truncates; for example, 5,999 ms becomes 5.
        smtRequestTO.setRequesterLocalTime(System.currentTimeMillis() / 1000);
        // When no user info is available, the install id and user id stay unset and the request is
        // still sent.
        UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(this.kiwiSDK);
        if (userInfo != null) {
            smtRequestTO.setAppInstallId(userInfo.getAppInstallId());
            smtRequestTO.setUserId(userInfo.getUserId());
        }
        return smtRequestTO;
    }

    /**
     * Skips a null listener and logs, then swallows, any exception the listener throws, so a
     * failing callback never escapes the worker thread's task.
     */
    protected <T> void callSmtListenerOnError(SmtSubscriptionOperationCallback<T> listener, T response, String description) {
        if (listener != null) {
            try {
                listener.onError(response);
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onError for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * Uses a raw callback type because no response object is passed; null listeners and listener
     * exceptions are handled as in the other two helpers.
     */
    protected void callSmtListenerOnNetworkUnavailable(SmtSubscriptionOperationCallback listener, String description) {
        if (listener != null) {
            try {
                listener.onNetworkUnavailable();
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling onNetworkUnavailable for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }

    /**
     * Swallowing matters here. Without it, an exception thrown by onSuccess would fall into
     * run()'s generic catch, and the same listener would then also receive onError with a null
     * response.
     */
    protected <T> void callSmtListenerOnSuccess(SmtSubscriptionOperationCallback<T> listener, T response, String description) {
        if (listener != null) {
            try {
                listener.onSuccess(response);
            } catch (Exception e) {
                KLog.e(this, TAG, "Error while handling on success for {0}. Error: {1}", description, e.getMessage(), e);
            }
        }
    }
}
