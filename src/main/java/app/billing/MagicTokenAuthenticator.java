/*
 * Runs a magic-token sign-in for the user already stored in the session. signIn reads the stored
 * user and install ids and builds a MagicTokenSignInRequest; postSignInRequest then posts it with
 * the GZIP_IF_BETTER policy and turns the reply into a MagicTokenSignInResponse. When the status
 * is SUCCESS and a profile comes back, that profile is also saved through AccountProfileManager.
 * One shared instance, created on the first getInstance call, holds the context and the three
 * helper singletons it looks up once.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResultStatus;
import com.drabeza.kiwi.sdk.auth.magictoken.model.to.MagicTokenSignInStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Signs the user in with a magic token
 */
public class MagicTokenAuthenticator {

    private final Context context;
    private final UserProfileManager userSession;
    private final SdkConfig serviceUrls;
    private final AccountProfileManager accountProfileStore;

    /**
     * Lazily created; the Context from the first getInstance call is the one kept, and context
     * arguments passed on later calls are ignored.
     */
    private static MagicTokenAuthenticator instance;

    private MagicTokenAuthenticator(Context context) {
        this.context = context;
        this.userSession = UserProfileManager.getInstance(context);
        this.serviceUrls = SdkConfig.getInstance(context);
        this.accountProfileStore = AccountProfileManager.getInstance(context);
    }

    /**
     * synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized MagicTokenAuthenticator getInstance(Context context) {
        if (instance == null) {
            instance = new MagicTokenAuthenticator(context);
        }

        return instance;
    }

    /**
     * Never throws: any exception, including the one raised when the session has no user info, is
     * logged and turned into an UNKNOWN_ERROR response whose message carries the exception text.
     * touchpointId is what gets sent as the magic token.
     */
    public MagicTokenSignInResponse signIn(String touchpointId) {
        MagicTokenSignInResponse result;
        try {
            KLog.i(this, "KIWI_SDK", "About to sign in with magic token");
            UserInfo uInfo = userSession.getUserInfo();

            // Argument order matters: the constructor takes the install id first, then the user
            // id, then the token.
            MagicTokenSignInRequest magicTokenSignInRequest = new MagicTokenSignInRequest(uInfo.getAppInstallId(), uInfo.getUserId(), touchpointId);

            result = postSignInRequest(magicTokenSignInRequest);
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened when trying to magic token sign in. Error: " + e.getMessage());
            result = new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.UNKNOWN_ERROR).withStatusMessage("Unknown error happened. Error: " + e.getMessage());
        }

        return result;
    }

    private MagicTokenSignInResponse postSignInRequest(MagicTokenSignInRequest request) {
        MagicTokenSignInResponse result;

        // The request is labelled "magic-token-sign-in" and posted to the MAGIC_TOKEN_SIGN_IN URL
        // that SdkConfig builds.
        Response magicTokenSignInResponse = RequestFactory
                .createRequest(context, "magic-token-sign-in", new BasicUrlBuilder(serviceUrls.buildUrl(Endpoint.MAGIC_TOKEN_SIGN_IN)).build())
                .withBody(request, MagicTokenSignInRequest.bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BasicRequestHandler());

        // There are three outcomes. An unsuccessful HTTP reply maps to ERROR_NETWORK_ERROR and its
        // code is logged, a successful reply whose body unmarshals to null maps to
        // ERROR_PARSING_SERVER_RESPONSE, and otherwise the server's status, message and profile
        // are copied over.
        if (magicTokenSignInResponse.isSuccessful()) {
            MagicTokenSignInResponseBody responseBody = magicTokenSignInResponse.body().asCustom(MagicTokenSignInResponseBody.unmarshaller);
            if (responseBody != null) {
                KLog.i(this, "KIWI_SDK", "Magic Token signIn request was completed. Response was " + responseBody);
                result = new MagicTokenSignInResponse()
                        .withStatus(MagicTokenSignInStatusTO.parseStatusTO(responseBody.getStatus()))
                        .withStatusMessage(responseBody.getStatusMessage())
                        .withAccountProfile(responseBody.getAccountProfile());

                // Only a SUCCESS status stores the profile; any other status still returns the
                // profile, if there is one, without saving it.
                if (result.getStatus() == MagicTokenSignInResultStatus.SUCCESS) {
                    if (result.getAccountProfile() != null) {
                        KLog.i(this, "KIWI_SDK", "Saving account profile");
                        accountProfileStore.setAccountProfile(result.getAccountProfile());
                    } else {
                        KLog.w(this, "KIWI_SDK", "The signIn operation was a success, but no account profile was returned..");
                    }
                }
            } else {
                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a magic token signIn call");
                result = new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE)
                        .withStatusMessage("Error parsing response sent from server");
            }
        } else {
            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to magic token sign in." + "Error code = " + magicTokenSignInResponse.code());
            result = new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.ERROR_NETWORK_ERROR).withStatusMessage("Error while trying to connect to server to magic token sign in");
        }

        return result;
    }
}
