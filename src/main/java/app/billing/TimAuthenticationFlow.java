/*
 * Runs the Tim authentication flow in two steps. startAuthentication posts the user's app-install
 * id, user id, msisdn and sku to the start endpoint and turns the server reply into a
 * TimStartAuthenticationResponse, including its auth URL. parseAuthResult later takes the result
 * URI, reads its query parameters and maps the numeric status through TimAuthenticationResultCode.
 * Neither public method throws: each failure becomes a status value with a message. One instance
 * is shared for the whole process and holds the context, config and user profile manager it was
 * first built with.
 */
package app.billing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationStatus;
import com.drabeza.kiwi.sdk.auth.tim.model.to.TimStartAuthenticationOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

public final class TimAuthenticationFlow {

    /**
     * Lazily created singleton; it is only assigned inside the synchronized getInstance.
     */
    private static TimAuthenticationFlow instance;

    private final SdkConfig endpoints;
    private final UserProfileManager userInfoProvider;
    private final Context context;

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized TimAuthenticationFlow getInstance(@NonNull Context context) {

        if (instance == null) {

            instance = new TimAuthenticationFlow(context);

        }

        return instance;

    }

    private TimAuthenticationFlow(@NonNull Context context) {

        this.context = context;
        endpoints = SdkConfig.getInstance(context);
        userInfoProvider = UserProfileManager.getInstance(context);

    }

    /**
     * The msisdn is a long, so it is sent as its decimal text (123 becomes "123") and cannot carry
     * leading zeros.
     */
    public TimStartAuthenticationResponse startAuthentication(long msisdn, @NonNull String sku) {

        KLog.i(this, "KIWI_SDK", "About to start tim authentication flow");

        TimStartAuthenticationRequest request;
        TimStartAuthenticationResponse response;

        try {

            // getUserInfo is called twice, once for the app install id and once for the user id.
            request = new TimStartAuthenticationRequest.Builder().withAppInstallId(userInfoProvider.getUserInfo().getAppInstallId())
                    .withMsisdn(String.valueOf(msisdn)).withSku(sku).withUserId(userInfoProvider.getUserInfo().getUserId()).build();

            // Sends the request as JSON, gzip-compressed when that comes out better, through the
            // request tagged "start-tim-auth".
            Response nativeResponse = RequestFactory.createRequest(context, "start-tim-auth", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.START_TIM_AUTHENTICATION)).build())
                    .withBody(request, TimStartAuthenticationRequest.marshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());

            // A reply that is not successful gets ERROR_CONNECTION_FAILURE without its body being
            // read.
            if (nativeResponse.isSuccessful()) {

                TimStartAuthenticationResponseTO startResponse = nativeResponse.body().asCustom(TimStartAuthenticationResponseTO.unmarshaller);

                // A null unmarshal result means the body could not be turned into the response
                // object, so the raw body is logged and ERROR_PARSING_SERVER_RESPONSE is returned
                // with an empty auth URL.
                if (startResponse != null) {

                    KLog.i(this, "KIWI_SDK", "Start tim authentication flow request completed. Response was " + startResponse.getStatus());

                    response = new TimStartAuthenticationResponse(toStartStatus(startResponse.getStatus()), startResponse.getAuthUrl(), startResponse.getStatusMessage());

                } else {

                    KLog.e(this, "KIWI_SDK", "Error parsing response sent after start tim authentication flow call. Response: " + nativeResponse.body().asString());

                    response = new TimStartAuthenticationResponse(TimStartAuthenticationStatus.ERROR_PARSING_SERVER_RESPONSE, "", "Error parsing server response");

                }

            } else {

                KLog.e(this, "KIWI_SDK", "Could not request to server to start tim authentication flow. Error code: " + nativeResponse.code());

                response = new TimStartAuthenticationResponse(TimStartAuthenticationStatus.ERROR_CONNECTION_FAILURE, "", "Server connection failure");

            }

        } catch (Exception e) {

            // Any exception thrown in the try, including from building the request or reading user
            // info, ends here as UNKNOWN_ERROR with an empty auth URL.
            KLog.e(this, "KIWI_SDK", "Unknown error while trying to start tim authentication flow", e);

            response = new TimStartAuthenticationResponse(TimStartAuthenticationStatus.UNKNOWN_ERROR, "", "Unknown error");

        }

        return response;

    }

    /**
     * Maps the server's status onto the public start status; a null status, or any constant
     * without its own case, becomes SERVER_ERROR_UNEXPECTED_RESPONSE.
     */
    private TimStartAuthenticationStatus toStartStatus(@Nullable TimStartAuthenticationOperationStatusTO status) {

        final TimStartAuthenticationStatus flowStatus;

        if (status == null) {

            flowStatus = TimStartAuthenticationStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;

        } else {

            switch (status) {

                case UNKNOWN_ERROR:

                    flowStatus = TimStartAuthenticationStatus.SERVER_UNKNOWN_ERROR;

                    break;

                case SUCCESS:

                    flowStatus = TimStartAuthenticationStatus.SUCCESS;

                    break;

                case INVALID_PARAMETERS:

                    flowStatus = TimStartAuthenticationStatus.SERVER_ERROR_INVALID_PARAMETERS;

                    break;

                case MISSING_CONFIGURATION:

                    flowStatus = TimStartAuthenticationStatus.SERVER_ERROR_MISSING_CONFIGURATION;

                    break;

                default:

                    flowStatus = TimStartAuthenticationStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;

                    break;

            }

        }

        return flowStatus;

    }

    /**
     * Never returns null: a valid URI yields the mapped status, an invalid one INVALID_RESULT_URI,
     * and any other exception UNKNOWN_ERROR.
     */
    @NonNull
    public TimAuthenticationFlowResult parseAuthResult(final URI uri) {

        KLog.i(this, "KIWI_SDK", "Starting parsing tim auth result" + uri);

        TimAuthenticationFlowResult result;

        try {

            Map<String, String> paramsMap = extractResultParams(uri);
            result = buildAuthResult(paramsMap);

            KLog.i(this, "KIWI_SDK", "Parsed URI successfully into: " + result);

        } catch (TimInvalidResultUriException e) {

            KLog.e(this, "KIWI_SDK", "Invalid URI sent", e);

            result = new TimAuthenticationFlowResult.Builder().withStatus(TimAuthenticationFlowResultStatus.INVALID_RESULT_URI)
                    .withStatusMessage("Invalid uri sent: " + e.getMessage()).build();

        } catch (Exception e) {

            KLog.e(this, "KIWI_SDK", "Unexpected error while trying to parse authentication result URI", e);

            result = new TimAuthenticationFlowResult.Builder().withStatus(TimAuthenticationFlowResultStatus.UNKNOWN_ERROR)
                    .withStatusMessage("Unexpected error while trying to parse authentication result URI").build();
        }

        return result;

    }

    /**
     * Example: status "1" gives SUCCESS; status "7" or "abc" makes fromCode return null, which
     * toFlowStatus turns into UNKNOWN_ERROR.
     */
    private TimAuthenticationFlowResult buildAuthResult(@NonNull final Map<String, String> resultUriParams) {

        TimAuthenticationResultCode resultCode = TimAuthenticationResultCode.fromCode(resultUriParams.get("status"));
        String status_message = extractStatusMessage(resultUriParams);
        TimAuthenticationFlowResultStatus flowStatus = TimAuthenticationResultCode.toFlowStatus(resultCode);

        return new TimAuthenticationFlowResult.Builder().withStatus(flowStatus).withStatusMessage(status_message).build();

    }

    /**
     * Supplies fixed text when the URI has no status_message, so the result always carries a
     * message.
     */
    private String extractStatusMessage(final Map<String, String> resultUriParams) {

        String status_message = resultUriParams.get("status_message");

        return status_message == null ? "Unexpected status message: null" : status_message;

    }

    /**
     * Rejects a URI whose parsed query is empty or has no "status" key, so buildAuthResult always
     * has a status to read.
     */
    private Map<String, String> extractResultParams(final URI uri) throws UnsupportedEncodingException, TimInvalidResultUriException {

        try {

            // Query is read by UriQueryParser with "kwauth" passed along with the URI.
            final Map<String, String> queryParams = UriQueryParser.parseQuery(uri, "kwauth");

            if (queryParams.isEmpty() || !queryParams.containsKey("status")) {

                throw new TimInvalidResultUriException("Missing status parameter inside URI. Could not parse result");

            }

            return queryParams;

        } catch (UriQueryParser.UriParseException e) {

            // Rewrapping the parser's exception lets parseAuthResult report it as
            // INVALID_RESULT_URI instead of UNKNOWN_ERROR.
            throw new TimInvalidResultUriException(e.getMessage());

        }

    }

}
