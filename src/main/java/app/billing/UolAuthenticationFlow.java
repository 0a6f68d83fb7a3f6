/*
 * Runs the UOL authentication flow. startAuthentication reads the current user's app-install id
 * and user id, posts them to the UOL start endpoint and turns the reply into a
 * UolStartAuthenticationFlowResponse with an auth URL. parseAuthResult later reads the result
 * URI's query parameters, insisting on a status and, for success, an access token, and maps the
 * numeric status through UolAuthenticationResultCode. Both public methods report failures as
 * status values and do not throw.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowStatus;
import com.drabeza.kiwi.sdk.auth.uol.model.to.UolStartAuthenticationResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

public class UolAuthenticationFlow {

    /**
     * Lazily created shared instance; the public constructor can still make separate ones.
     */
    private static UolAuthenticationFlow instance;

    private final Context context;
    private final UserProfileManager userInfoProvider;
    private final SdkConfig endpoints;

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized UolAuthenticationFlow getInstance(Context context) {

        if (instance == null) {

            instance = new UolAuthenticationFlow(context);

        }

        return instance;

    }

    /**
     * Same value that extractResultParams passes to UriQueryParser.
     */
    public String getScheme() {

        return "kwauth";

    }

    public UolAuthenticationFlow(Context context) {

        this.context = context;
        this.userInfoProvider = UserProfileManager.getInstance(context);
        this.endpoints = SdkConfig.getInstance(context);

    }

    /**
     * Any exception while reading user info or making the request becomes UNKNOWN_ERROR, with the
     * exception message added to the status message.
     */
    public UolStartAuthenticationFlowResponse startAuthentication() {

        KLog.i(this, "KIWI_SDK", "About to start UOL authentication flow");

        UolStartAuthenticationFlowResponse startResponse;

        try {

            UserInfo userInfo = userInfoProvider.getUserInfo();

            AppInstallUser appInstallUser = new AppInstallUser(userInfo.getAppInstallId(), userInfo.getUserId());

            startResponse = requestAuthStart(appInstallUser);

        } catch (Exception e) {

            KLog.e(this, "KIWI_SDK", "Unexpected error happened while trying to start uol authentication flow. Error: " + e.getMessage());

            startResponse = new UolStartAuthenticationFlowResponse()
                    .withStatusMessage("Unknown error happened while trying to start uol authentication flow. Error: " + e.getMessage())
                    .withStatus(UolStartAuthenticationFlowStatus.UNKNOWN_ERROR);

        }

        return startResponse;

    }

    /**
     * Result depends on the reply: a reply that is not successful gives
     * SERVER_ERROR_NETWORK_FAILURE with the HTTP code, a null unmarshal result gives
     * SERVER_ERROR_PARSING_RESPONSE, and otherwise the server's status is converted by
     * parseStatusTO.
     */
    private UolStartAuthenticationFlowResponse requestAuthStart(AppInstallUser appInstallUser) {

        UolStartAuthenticationFlowResponse authFlowResponse;

        Response nativeResponse = RequestFactory.createRequest(context, "uol-start-auth",
                new BasicUrlBuilder(endpoints.buildUrl(Endpoint.UOL_START_AUTH)).build())
                .withBody(appInstallUser, AppInstallUser.requestTOJsonBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BasicRequestHandler());

        if (nativeResponse.isSuccessful()) {

            StartAuthenticationResponse response = nativeResponse.body().asCustom(StartAuthenticationResponse.responseBodyUnmarshaller);

            if (response != null) {

                KLog.i(this, "KIWI_SDK", "Uol start auth request was completed. Response was " + response);

                // Message and auth URL are copied as received, so either may be null if the server
                // left it out.
                authFlowResponse = new UolStartAuthenticationFlowResponse()
                        .withStatus(UolStartAuthenticationResultStatusTO.parseStatusTO(response.getStatus()))
                        .withStatusMessage(response.getStatusMessage())
                        .withAuthUrl(response.getAuthUrl());

            } else {

                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a uol start auth flow call");

                authFlowResponse = new UolStartAuthenticationFlowResponse()
                        .withStatus(UolStartAuthenticationFlowStatus.SERVER_ERROR_PARSING_RESPONSE)
                        .withStatusMessage("Could not parse response from server on a sbt signUp call");

            }

        } else {

            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to start uol authentication flow. Error code = " + nativeResponse.code());

            authFlowResponse = new UolStartAuthenticationFlowResponse()
                    .withStatus(UolStartAuthenticationFlowStatus.SERVER_ERROR_NETWORK_FAILURE)
                    .withStatusMessage("Error while trying to connect to server to start uol authentication flow. Error code = " + nativeResponse.code());

        }

        return authFlowResponse;

    }

    /**
     * Never returns null: invalid URIs give INVALID_RESULT_URI, other exceptions UNKNOWN_ERROR,
     * each with the exception message included.
     */
    public UolAuthenticationFlowResult parseAuthResult(URI uri) {

        UolAuthenticationFlowResult result;

        try {

            KLog.i(this, "KIWI_SDK", "Parsing UOL authentication result uri");

            Map<String, String> paramsMap = extractResultParams(uri);
            result = buildAuthResult(paramsMap);

            KLog.i(this, "KIWI_SDK", "Parsed URI successfully into: " + result);

        } catch (UolInvalidResultUriException e) {

            KLog.e(this, "KIWI_SDK", "Invalid URI sent: " + e.getMessage());

            result = new UolAuthenticationFlowResult().withStatus(UolAuthenticationFlowResultStatus.INVALID_RESULT_URI)
                    .withStatusMessage("Invalid URI sent: " + e.getMessage());

        } catch (Exception e) {

            KLog.e(this, "KIWI_SDK", "Unexpected error while trying to parse authentication result URI. Error: " + e.getMessage());

            result = new UolAuthenticationFlowResult().withStatus(UolAuthenticationFlowResultStatus.UNKNOWN_ERROR)
                    .withStatusMessage("Unexpected error while trying to parse authentication result URI. Error: " + e.getMessage());
        }

        return result;

    }

    /**
     * Message and access token are passed through as read, so a missing status_message leaves the
     * message null; for status "1" extractResultParams has already required a token.
     */
    private UolAuthenticationFlowResult buildAuthResult(Map<String, String> resultUriParams) {

        UolAuthenticationResultCode resultCode = UolAuthenticationResultCode.fromCode(resultUriParams.get("status"));
        String status_message = resultUriParams.get("status_message");
        String accessToken = resultUriParams.get("access_token");

        UolAuthenticationFlowResultStatus flowStatus = UolAuthenticationResultCode.toFlowStatus(resultCode);

        return new UolAuthenticationFlowResult().withStatus(flowStatus).withStatusMessage(status_message).withAccessToken(accessToken);

    }

    /**
     * Checks run in order: first the query must be non-empty with a "status" key, then a success
     * status must have an access_token.
     */
    private static Map<String, String> extractResultParams(URI uri) throws UnsupportedEncodingException, UolInvalidResultUriException {

        try {

            final Map<String, String> queryParams = UriQueryParser.parseQuery(uri, "kwauth");

            if (queryParams.isEmpty() || !queryParams.containsKey("status")) {

                throw new UolInvalidResultUriException("Missing status parameter inside URI. Could not parse result");

            }

            // Example: status=1 with no access_token is rejected; status=502 with no token is
            // accepted.
            if (isSuccessStatus(queryParams) && queryParams.get("access_token") == null) {

                throw new UolInvalidResultUriException("Status said success, but missing access token inside URI.");

            }

            return queryParams;

        } catch (UriQueryParser.UriParseException e) {

            throw new UolInvalidResultUriException(e.getMessage());

        }

    }

    /**
     * Compares the exact text against "1", so a value like "01" does not count here even though
     * fromCode would read it as SUCCESS.
     */
    private static boolean isSuccessStatus(final Map<String, String> queryParams) {

        return UolAuthenticationResultCode.SUCCESS.getCode().toString().equals(queryParams.get("status"));

    }

}
