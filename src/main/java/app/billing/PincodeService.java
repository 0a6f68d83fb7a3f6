/*
 * Client for a pincode flow that asks a server to send a pincode, waits for one to show up in
 * local storage, and asks the server to check it. A single shared instance holds the Context, the
 * SdkConfig that turns endpoints into URLs, and the PincodeStorage that waitForPincode polls and
 * clearPincode resets. sendPincode and validatePincode each build a JSON body, POST it through
 * RequestFactory, parse the reply and map its transfer-object status to a public status enum.
 * Neither lets an exception escape: every failure becomes a status value, so callers branch on the
 * returned status.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeStatus;
import com.drabeza.kiwi.sdk.auth.msisdn.model.to.SendPincodeOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class PincodeService {

    /**
     * Fallback attempt count for waitForPincode when the caller passes zero or less; with a
     * one-second sleep per attempt that is roughly thirty seconds.
     */
    private static final Integer maxAttempts = 30;

    private final Context context;

    private final SdkConfig urlResolver;

    private final PincodeStorage pincodeStorage;
    /**
     * Lazily created singleton; it keeps the Context passed on the first getInstance call, and
     * later calls ignore their argument.
     */
    private static PincodeService instance;

    /**
     * Built once and reused for every send-pincode call; validatePincode uses the static
     * marshaller and unmarshaller of its own request and response types instead.
     */
    private final JsonBodyMarshaller<SendPincodeRequest> requestMarshaller = new JsonBodyMarshaller<SendPincodeRequest>();
    private final JsonBodyUnmarshaller<SendPincodeResponseTO> responseUnmarshaller = new JsonBodyUnmarshaller<SendPincodeResponseTO>(SendPincodeResponseTO.class);

    private PincodeService(Context context) {
        this.context = context;
        this.pincodeStorage = new PincodeStorage(this.context);
        this.urlResolver = SdkConfig.getInstance(this.context);
    }

    /**
     * Synchronized so two threads racing on the first call cannot each build an instance.
     */
    public static synchronized PincodeService getInstance(Context context) {
        if (instance == null) {
            instance = new PincodeService(context);
        }
        return instance;
    }

    /**
     * Storing null removes the pincode entry, so a later waitForPincode only succeeds once a
     * pincode is written again.
     */
    public void clearPincode() {
        pincodeStorage.setPincode(null);
    }

    public String getPincode() {
        return pincodeStorage.getPincode();
    }

    // Polls the stored pincode once per second until it appears or the attempts run out
    public String waitForPincode(Integer maxAttempts) throws PincodeTimeoutException {
        // The Integer is unboxed, so null is not accepted; 0 or -3 fall back to 30 attempts, while
        // 5 gives five reads.
        int attempts = maxAttempts.intValue() <= 0 ? PincodeService.maxAttempts.intValue() : maxAttempts.intValue();
        String pincode = null;
        while (attempts > 0) {

            pincode = pincodeStorage.getPincode();

            // Leaving before the decrement keeps attempts above zero, which is how the check after
            // the loop tells success from timeout.
            if (pincode != null) {
                break;
            }

            // Counting down before the sleep means the last empty read still waits a second, so
            // maxAttempts 2 reads twice and sleeps twice, about two seconds, before throwing.
            attempts--;

            // An interrupt only cuts the current wait short; polling goes on with the remaining
            // attempts.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
        }

        // attempts reaches zero only when every read returned null.
        if (attempts == 0) {
            throw new PincodeTimeoutException();
        }

        return pincode;
    }

    /**
     * Same as the two-argument form with a null carrier id.
     */
    public SendPincodeResponse sendPincode(Long msisdn) {
        return sendPincode(msisdn, null);
    }

    /**
     * Returns SUCCESS or a server-reported error when the reply parses,
     * SERVER_ERROR_PARSING_RESPONSE when the body cannot be parsed,
     * SERVER_ERROR_CONNECTION_FAILURE for an unsuccessful HTTP response, and UNKNOWN_ERROR for any
     * exception; every fallback pairs with AuthenticationIntegrationStatus.NONE.
     */
    public SendPincodeResponse sendPincode(Long msisdn, Integer carrierId) {
        KLog.i(this, "KIWI_SDK", "About to ask for a pincode to be sent");

        try {

            // The body carries msisdn and the optional carrier id; the URL is resolved by
            // SdkConfig for the SEND_PINCODE endpoint.
            final Response response = RequestFactory.createRequest(context, "send-pincode",
                    new BasicUrlBuilder(urlResolver.buildUrl(Endpoint.SEND_PINCODE)).build())
                    .withBody(new SendPincodeRequest().withMsisdn(msisdn)
                            .withCarrierId(carrierId), requestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());

            if (response.isSuccessful()) {
                // A null result here means the body did not unmarshal into SendPincodeResponseTO;
                // the raw body is then logged.
                SendPincodeResponseTO sendPincodeResponseTO = response.body().asCustom(responseUnmarshaller);
                if (sendPincodeResponseTO != null) {
                    KLog.i(this, "KIWI_SDK", "Send pincode request was completed. Response was " + sendPincodeResponseTO.getStatus());
                    // The integration status is passed straight from the reply; only the operation
                    // status is translated.
                    return new SendPincodeResponse(toSendPincodeStatus(sendPincodeResponseTO.getStatus()),
                            sendPincodeResponseTO.getAuthenticationIntegrationStatus());
                } else {
                    KLog.e(this, "KIWI_SDK", "Error parsing response sent after send pincode call. Response: " + response.body().asString());
                    return new SendPincodeResponse(SendPincodeStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                }
            } else {
                KLog.e(this, "KIWI_SDK", "Could not request to server for send pincode call. Error code: " + response.code());
                return new SendPincodeResponse(SendPincodeStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
            }
        } catch (Exception exception) {
            KLog.e(this, "KIWI_SDK", "Error while trying to send pincode.", exception);
            return new SendPincodeResponse(SendPincodeStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Maps the server's status, renaming ERROR_MISSING_MSISDN to ERROR_INVALID_MSISDN; a null
     * status or any constant not listed falls through to SERVER_ERROR_UNEXPECTED_RESPONSE.
     */
    private SendPincodeStatus toSendPincodeStatus(SendPincodeOperationStatusTO to) {
        if (to != null) {
            switch (to) {
                case SUCCESS:
                    return SendPincodeStatus.SUCCESS;
                case ERROR_MISSING_MSISDN:
                    return SendPincodeStatus.ERROR_INVALID_MSISDN;
                case ERROR_INVALID_CONFIGURATION:
                    return SendPincodeStatus.SERVER_ERROR_INVALID_CONFIGURATION;
                case ERROR_SENDING_MESSAGE:
                    return SendPincodeStatus.SERVER_ERROR_SENDING_PINCODE;
                case ERROR_COULD_NOT_DETECT_CARRIER:
                    return SendPincodeStatus.SERVER_ERROR_COULD_NOT_DETECT_CARRIER;
                case UNKNOWN_ERROR:
                    return SendPincodeStatus.SERVER_ERROR_UNKNOWN;
            }
        }
        return SendPincodeStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
    }

    /**
     * Returns a status plus message: the server's own message when the reply parses, otherwise a
     * fixed English text alongside ERROR_PARSING_SERVER_RESPONSE, SERVER_ERROR_CONNECTION_FAILURE
     * or UNKNOWN_ERROR.
     */
    public ValidatePincodeResponse validatePincode(Long msisdn, String pincode) {
        KLog.i(this, "KIWI_SDK", "About to start validate pincode request");
        try {
            final ValidatePincodeRequest validatePincodeRequestTO = new ValidatePincodeRequest.Builder()
                    .withMsisdn(msisdn)
                    .withPincode(pincode)
                    .build();

            KLog.i(this, "KIWI_SDK", "Validate pincode request for msisdn = " + validatePincodeRequestTO.getMsisdn());
            final Response response = RequestFactory.createRequest(context, "validate-pincode",
                    new BasicUrlBuilder(urlResolver.buildUrl(Endpoint.VALIDATE_PINCODE)).build())
                    .withBody(validatePincodeRequestTO, ValidatePincodeRequest.MARSHALLER, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());

            if (response.isSuccessful()) {
                final ValidatePincodeResponseTO validatePincodeResponse =
                        response.body().asCustom(ValidatePincodeResponseTO.UNMARSHALLER);
                if (validatePincodeResponse != null) {
                    KLog.i(this, "KIWI_SDK", "Validate pincode request was completed. Response was " + validatePincodeResponse.getStatus());
                    // toValidatePincodeStatus runs inside the try, so a reply with no status field
                    // ends up as UNKNOWN_ERROR via the catch.
                    return new ValidatePincodeResponse(toValidatePincodeStatus(validatePincodeResponse), validatePincodeResponse.getStatusMessage());
                } else {
                    KLog.e(this, "KIWI_SDK", "Error parsing response sent after validate pincode call. Response: " + response.body().asString());
                    return new ValidatePincodeResponse(ValidatePincodeStatus.ERROR_PARSING_SERVER_RESPONSE, "Error parsing server response");
                }
            } else {
                KLog.e(this, "KIWI_SDK", "Could not request to server for validate pincode call. Error code: " + response.code());
                return new ValidatePincodeResponse(ValidatePincodeStatus.SERVER_ERROR_CONNECTION_FAILURE, "Couldn't get a successful response. Please, verify your connection");
            }
        } catch (Exception exception) {
            KLog.e(this, "KIWI_SDK", "Error while trying to validate pincode.", exception);
            return new ValidatePincodeResponse(ValidatePincodeStatus.UNKNOWN_ERROR, "An unknown error happened while trying to validate pincode");
        }

    }

    private ValidatePincodeStatus toValidatePincodeStatus(final ValidatePincodeResponseTO validatePincodeResponse) {
        ValidatePincodeStatus status;
        // Switching on a null status throws NullPointerException, which validatePincode turns into
        // UNKNOWN_ERROR.
        switch (validatePincodeResponse.getStatus()) {
            case SUCCESS:
                KLog.i(this, "KIWI_SDK", "ValidatePincodeResponse = " + validatePincodeResponse.toString());
                // A SUCCESS status only says the request was handled; validPincode decides: true
                // gives VALID_PINCODE, false INVALID_PINCODE, and a missing value
                // ERROR_PARSING_SERVER_RESPONSE.
                status = Boolean.TRUE.equals(validatePincodeResponse.getValidPincode()) ? ValidatePincodeStatus.VALID_PINCODE :
                        Boolean.FALSE.equals(validatePincodeResponse.getValidPincode()) ? ValidatePincodeStatus.INVALID_PINCODE :
                                ValidatePincodeStatus.ERROR_PARSING_SERVER_RESPONSE;
                break;
            case INVALID_PARAMETERS:
                status = ValidatePincodeStatus.SERVER_ERROR_INVALID_PARAMETERS;
                break;
            case CANNOT_PARSE_REQUEST:
                status = ValidatePincodeStatus.SERVER_ERROR_CANNOT_PARSE_REQUEST;
                break;
            case INVALID_MSISDN_FORMAT:
                status = ValidatePincodeStatus.SERVER_ERROR_INVALID_MSISDN_FORMAT;
                break;
            case UNKNOWN_ERROR:
                status = ValidatePincodeStatus.SERVER_UNKNOWN_ERROR;
                break;
            // Any status constant not listed maps to the client-side UNKNOWN_ERROR, unlike the
            // server's own UNKNOWN_ERROR, which becomes SERVER_UNKNOWN_ERROR.
            default:
                status = ValidatePincodeStatus.UNKNOWN_ERROR;
        }
        return status;
    }
}
