package obsf;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.auth.model.to.CheckCredentialStatusTO;
import com.drabeza.kiwi.sdk.profile.model.FetchProfileFailedException;
import com.drabeza.kiwi.sdk.receiver.AuthenticationPincodeReceiver;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.builder.UrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;
import app.billing.AccountLinkRequest;
import app.billing.AccountManager2;
import app.billing.AccountProfileManager;
import app.billing.AccountProfileResponse;
import app.billing.AuthTokenManager;
import app.billing.ChangePasswordResponseTO;
import app.billing.ChangePasswordStatusTO;
import app.billing.CredentialAuthRequest;
import app.billing.EmailPasswordCredentials;
import app.billing.EmailRecoveryResponse;
import app.billing.EmailRequest;
import app.billing.EmailUpdateRequest;
import app.billing.Endpoint;
import app.billing.FacebookCredentials;
import app.billing.KiwiException;
import app.billing.LinkAccountCredentialResponseTO;
import app.billing.LoginCredentials;
import app.billing.MsisdnPinCredentials;
import app.billing.NewPasswordRequest;
import app.billing.PincodeService;
import app.billing.PincodeTimeoutException;
import app.billing.ProfileFetcher;
import app.billing.ProfileFilter;
import app.billing.ProfileRequest;
import app.billing.RecoverPasswordStatus;
import app.billing.RequestFactory;
import app.billing.ResultCode;
import app.billing.SdkConfig;
import app.billing.SignInOperationResponse;
import app.billing.SignInRequest;
import app.billing.SignUpOperationResponse;
import app.billing.UolCredentials;
import app.billing.UserProfileManager;
import app.billing.ValidateCredentialResponse;
import app.billing.ValidateCredentialStatus;
import app.billing.CheckCredentialResponseBody;

/**
 * Entry point for the SDK's account operations: sign in, sign up, credential linking, password
 * flows, token refresh and logout. Each public call blocks on network I/O and reports every
 * outcome, including exceptions, as a status value instead of throwing, so callers must not run it
 * on the main thread and must inspect the returned status.
 */
public class KiwiAuthService {

    private static String TAG = "KIWI_SDK";

    /**
     * Set lazily by getInstance and never reset, so the Context given on the first call is the one
     * every later caller shares. Passing an Activity there would keep it alive for the life of the
     * process.
     */
    public static KiwiAuthService instance;

    private final UserProfileManager userInfoProvider;
    private final SdkConfig endpointProvider;
    private final AuthTokenManager tokenStore;
    private final AccountProfileManager profileStore;
    private final ProfileFetcher profileFetcher;
    private final AccountManager2 profileSaver;
    private final Context context;
    private final PincodeService pincodeService;

    private RequestBodyMarshaller<SignInRequest> signInBodyMarshaller = new JsonBodyMarshaller<>();
    private RequestBodyMarshaller<AccountLinkRequest> signUpBodyMarshaller = new JsonBodyMarshaller<>();
    private RequestBodyMarshaller<CredentialAuthRequest> linkAccountBodyMarshaller = new JsonBodyMarshaller<>();
    private RequestBodyMarshaller<EmailRequest> forgotPasswordBodyMarshaller = new JsonBodyMarshaller<>();
    private RequestBodyMarshaller<NewPasswordRequest> changePasswordBodyMarshaller = new JsonBodyMarshaller<>();
    private RequestBodyMarshaller<EmailUpdateRequest> resendConfirmationBodyMarshaller = new JsonBodyMarshaller<>();

    private ResponseBodyUnmarshaller<SignInOperationResponse> signInResponseUnmarshaller = new JsonBodyUnmarshaller<>(SignInOperationResponse.class);
    private ResponseBodyUnmarshaller<SignUpOperationResponse> signUpResponseUnmarshaller = new JsonBodyUnmarshaller<>(SignUpOperationResponse.class);
    private ResponseBodyUnmarshaller<EmailRecoveryResponse> forgotPasswordResponseUnmarshaller = new JsonBodyUnmarshaller<>(EmailRecoveryResponse.class);
    private ResponseBodyUnmarshaller<ChangePasswordResponseTO> changePasswordResponseUnmarshaller = new JsonBodyUnmarshaller<>(ChangePasswordResponseTO.class);
    private ResponseBodyUnmarshaller<ValidateCredentialResponse> resendConfirmationResponseUnmarshaller = new JsonBodyUnmarshaller<>(ValidateCredentialResponse.class);
    private ResponseBodyUnmarshaller<CheckCredentialResponseBody> checkCredentialResponseUnmarshaller = new JsonBodyUnmarshaller<>(CheckCredentialResponseBody.class);
    private ResponseBodyUnmarshaller<LinkAccountCredentialResponseTO> linkAccountResponseUnmarshaller = new JsonBodyUnmarshaller<>(LinkAccountCredentialResponseTO.class);

    /**
     * Collaborators are fetched once here and kept for the life of the singleton. The constructor
     * stays private so getInstance is the only way to build one.
     */
    private KiwiAuthService(Context context) {
        this.context = context;
        this.userInfoProvider = UserProfileManager.getInstance(context);
        this.endpointProvider = SdkConfig.getInstance(context);
        this.tokenStore = AuthTokenManager.getInstance(context);
        this.profileStore = AccountProfileManager.getInstance(context);
        this.pincodeService = PincodeService.getInstance(context);
        this.profileSaver = AccountManager2.getInstance(context);
        this.profileFetcher = ProfileFetcher.getInstance(context);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances. Any later
     * Context argument is ignored once the instance exists.
     */
    public static synchronized KiwiAuthService getInstance(Context context) {
        if (instance == null) {
            instance = new KiwiAuthService(context);
        }
        return instance;
    }

    /**
     * Tries to log to kiwi using an email and a password combination
     *
     * @param email Email to log in to kiwi
     * @param password Password to corresponding email
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithEmail(String email, String password) {
        KLog.i(this, TAG, "About to sign in with email and password");
        return performSignIn(new EmailPasswordCredentials(email, password));
    }

    /**
     * Tries to log to Kiwi using an email and a password combination, asking the server to skip
     * the credential status validation
     *
     * @param email Email to log in to kiwi
     * @param password Password to corresponding email
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithEmailAllowUnvalidated(String email,
                                                 String password) {
        KLog.i(this, TAG, "About to sign in with email and password");
        // Goes straight to performSignInRequest with true, unlike the other sign-in methods, which
        // pass false through performSignIn.
        return performSignInRequest(new EmailPasswordCredentials(email, password), true);
    }

    /**
     * Creates a Kiwi account using an email and a password
     *
     * @param email Email to become your Kiwi login
     * @param password Password to become your Kiwi password
     * @param skipValidation Passed along with the credentials to the server
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithEmail(String email, String password, boolean skipValidation) {
        KLog.i(this, TAG, "About to sign up with email and password");
        // The device language is read before the credentials are built because the email sign-up
        // credentials carry it to the server as extra information.
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        return performSignUp(new EmailPasswordCredentials(email, password, deviceLanguage, skipValidation));
    }

    /**
     * Logs in a user to Kiwi using a Facebook token
     *
     * @param accessToken User's Facebook token
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithFacebook(String accessToken) {
        KLog.i(this, TAG, "About to sign in with Facebook");
        return performSignIn(new FacebookCredentials(accessToken));
    }

    /**
     * Creates a Kiwi account using a Facebook token
     *
     * @param accessToken User's Facebook token
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithFacebook(String accessToken) {
        KLog.i(this, TAG, "About to sign up with Facebook");
        return performSignUp(new FacebookCredentials(accessToken));
    }

    /**
     * Logs in a user to Kiwi using a Uol accessToken
     *
     * @param accessToken User's Uol accessToken
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithUol(String accessToken) {
        KLog.i(this, TAG, "About to sign in with Uol");
        return performSignIn(new UolCredentials(accessToken));
    }

    /**
     * Creates a Kiwi account using a msisdn and the pincode sent to it
     *
     * @param msisdn  Msisdn of the phone to create the account
     * @param pincode The pincode sent to the phone
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithMsisdnPincode(Long msisdn, String pincode) {
        KLog.i(this, TAG, "About to sign up with msisdn with pincode");
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        return performSignUp(new MsisdnPinCredentials(msisdn, pincode, deviceLanguage));
    }

    /**
     * Creates a Kiwi account using, msisdn, carrier and the pincode sent to it
     *
     * @param msisdn  Msisdn of the phone to create the account
     * @param carrier Carrier of the phone
     * @param pincode The pincode sent to the phone
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithMsisdnCarrierPincode(Long msisdn, Carrier carrier, String pincode) {
        KLog.i(this, TAG, "About to sign up with msisdn, carrier and pincode");
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        return performSignUp(new MsisdnPinCredentials(msisdn, carrier, pincode, deviceLanguage));
    }

    /**
     * Creates a Kiwi account using a msisdn, asking for a pincode to be sent to it. The function
     * is blocked until timeout is reached or the pincode is received and sent to the server
     * for the purpose of creating an account.
     *
     * @param msisdn      Msisdn of the phone to create the account
     * @param timeoutSecs timeout in seconds to give up on waiting
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithMsisdnAwaitingPincode(Long msisdn, Integer timeoutSecs) {
        // A null sender msisdn is passed on to pincodeService.sendPincode unchanged.
        return signUpWithMsisdnAwaitingPincodeAndSender(msisdn, timeoutSecs, null);
    }

    /**
     * Creates a Kiwi account using a msisdn, asking for a pincode to be sent to it. The function
     * is blocked until timeout is reached or the pincode is received and sent to the server
     * for the purpose of creating an account.
     *
     * @param msisdn             Msisdn of the phone to create the account
     * @param timeoutSecs        timeout in seconds to give up on waiting
     * @param msisdnToSendSms    Msisdn to send the pincode with
     * @return Response containing status code and authentication integration status
     */
    public SignUpResponse signUpWithMsisdnAwaitingPincodeAndSender(Long msisdn, Integer timeoutSecs, Integer msisdnToSendSms) {
        KLog.i(this, TAG, "About to sign up with msisdn, waiting for pincode");
        // Any pincode left over from an earlier attempt is cleared before the new one is
        // requested, so waitForPincode cannot return a stale code.
        pincodeService.clearPincode();
        // The receiver is registered before the send request goes out. An SMS that arrives while
        // sendPincode is still running is then already caught.
        AuthenticationPincodeReceiver pincodeReceiver = new AuthenticationPincodeReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(pincodeReceiver,
                new IntentFilter("KIWI_PIN_CODE_RECEIVER"));
        // The receiver stays registered on every path after this line. The success branch removes
        // it in its finally block and the failure branch removes it directly. A new early return
        // or thrown exception added here would leak the registration.
        SendPincodeResponse thisResponse = pincodeService.sendPincode(msisdn, msisdnToSendSms);
        KLog.i(this, TAG, "[Sign up] Asked to send pincode. Status: " + thisResponse);
        SignUpResponse toReturn = null;
        if (thisResponse.getSendPincodeStatus() == SendPincodeStatus.SUCCESS) {
            try {
                // This call blocks for up to timeoutSecs. The finally block below still runs when
                // the sign-up call returns normally, so the receiver is removed on success as well
                // as on timeout.
                String pincode = pincodeService.waitForPincode(timeoutSecs);
                KLog.i(this, TAG, "[Sign up] Retrieved pincode");
                String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
                return performSignUp(new MsisdnPinCredentials(msisdn, pincode, deviceLanguage));
            } catch (PincodeTimeoutException pte) {
                KLog.w(this, TAG, "[Sign up] Timeout reaching while waiting for pincode to arrive");
                // On a timeout no request reaches the server, so the integration status is
                // reported as NONE.
                toReturn = new SignUpResponse(SignUpResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION,
                        AuthenticationIntegrationStatus.NONE);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(pincodeReceiver);
            }
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pincodeReceiver);
            KLog.e(this, TAG, "[Sign up] Error asking for pincode to be sent. Status: " + thisResponse.getSendPincodeStatus().name());
            // When sending fails, the integration status reported by the pincode service is passed
            // on to the caller rather than replaced with NONE.
            toReturn = new SignUpResponse(SignUpResultStatus.ERROR_HANDLING_CREDENTIAL_CONFIRMATION,
                    thisResponse.getAuthenticationIntegrationStatus());
        }
        return toReturn;
    }

    /**
     * Logs in a user to Kiwi using an msisdn and the pincode sent to it
     *
     * @param msisdn  Msisdn of the phone to sign in user
     * @param pincode The pincode sent to the phone
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithMsisdnPincode(Long msisdn, String pincode) {
        KLog.i(this, TAG, "About to sign in with msisdn with pincode");
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        return performSignIn(new MsisdnPinCredentials(msisdn, pincode, deviceLanguage));
    }

    /**
     * Logs in a user to Kiwi using, msisdn, carrier and the pincode sent to it
     *
     * @param msisdn  Msisdn of the phone to sign in user
     * @param carrier Carrier of the phone
     * @param pincode The pincode sent to the phone
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithMsisdnCarrierPincode(Long msisdn, Carrier carrier, String pincode) {
        KLog.i(this, TAG, "About to sign in with msisdn, carrier and pincode");
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        return performSignIn(new MsisdnPinCredentials(msisdn, carrier, pincode, deviceLanguage));
    }

    /**
     * Logs in a user to Kiwi using a msisdn, asking for a pincode to be sent to it. The function
     * is blocked until timeout is reached or the pincode is received and sent to the server for
     * the purpose of signing in.
     *
     * @param msisdn      Msisdn to sign in with
     * @param timeoutSecs timeout to give up on waiting
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithMsisdnAwaitingPincode(Long msisdn, Integer timeoutSecs) {
        // A null sender msisdn is passed on to pincodeService.sendPincode unchanged.
        return signInWithMsisdnAwaitingPincodeAndSender(msisdn, timeoutSecs, null);
    }

    /**
     * Logs in a user to Kiwi using a msisdn, asking for a pincode to be sent to it. The function
     * is blocked until timeout is reached or the pincode is received and sent to the server for
     * the purpose of signing in.
     *
     * @param msisdn             Msisdn to sign in with
     * @param timeoutSecs        timeout to give up on waiting
     * @param msisdnToSendSms    Msisdn to send the pincode with
     * @return Response containing status code and authentication integration status
     */
    public SignInResponse signInWithMsisdnAwaitingPincodeAndSender(Long msisdn, Integer timeoutSecs,
                                                                    Integer msisdnToSendSms) {
        KLog.i(this, TAG, "About to sign in with msisdn, waiting for pincode");
        // This method follows the same clear, register, send and wait order as the sign-up
        // variant, for the same reasons. The receiver is unregistered in the finally block on the
        // success path and directly on the send-failure path.
        pincodeService.clearPincode();
        AuthenticationPincodeReceiver pincodeReceiver = new AuthenticationPincodeReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(pincodeReceiver,
                new IntentFilter("KIWI_PIN_CODE_RECEIVER"));
        SendPincodeResponse thisResponse = pincodeService.sendPincode(msisdn, msisdnToSendSms);
        KLog.i(this, TAG, "[Sign in] Asked to send pincode. Status: " + thisResponse);
        SignInResponse toReturn = null;
        if (thisResponse.getSendPincodeStatus() == SendPincodeStatus.SUCCESS) {
            try {
                String pincode = pincodeService.waitForPincode(timeoutSecs);
                KLog.i(this, TAG, "[Sign in] Retrieved pincode");
                String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
                // The pincode sign-in credentials are built without a carrier, the same as
                // signInWithMsisdnPincode.
                return performSignIn(new MsisdnPinCredentials(msisdn, pincode, deviceLanguage));
            } catch (PincodeTimeoutException pte) {
                KLog.w(this, TAG, "[Sign In] Timeout reaching while waiting for pincode to arrive");
                toReturn = new SignInResponse(SignInResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION,
                        AuthenticationIntegrationStatus.NONE);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(pincodeReceiver);
            }
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pincodeReceiver);
            KLog.e(this, TAG, "[Sign In] Error asking for pincode to be sent. Status: " + thisResponse.getSendPincodeStatus().name());
            toReturn = new SignInResponse(SignInResultStatus.ERROR_HANDLING_CREDENTIAL_CONFIRMATION,
                    thisResponse.getAuthenticationIntegrationStatus());
        }
        return toReturn;
    }

    /**
     * Performs a sign in based on the credentials provided
     *
     * @param credentials Credentials used to login kiwi user
     * @return SignInResponse containing response status code and if authentication integration
     * was successful
     */
    private SignInResponse performSignIn(LoginCredentials credentials) {
        // Every sign-in path except signInWithEmailAllowUnvalidated asks the server to validate
        // the credential status.
        return performSignInRequest(credentials, false);
    }

    /**
     * Performs a sign in based on the credentials provided
     *
     * @param credentials Credentials used to login kiwi user
     * @param skipCredentialStatusValidation Sent to the server to skip the credential status validation
     * @return SignInResponse containing response status code and if authentication integration
     * was successful
     */
    private SignInResponse performSignInRequest(LoginCredentials credentials, Boolean skipCredentialStatusValidation) {
        SignInResponse toReturn = null;
        // Invalid credentials never reach the network, and the call returns INVALID_PARAMETERS.
        if (credentials.isValid()) {
            UserInfo userInfo = userInfoProvider.getUserInfo();
            SignInRequest body = new SignInRequest()
                    .withUserId(userInfo.getUserId())
                    .withAppInstallId(userInfo.getAppInstallId())
                    .withAuthenticationPlatformId(credentials.getAuthenticationPlatformId())
                    .withCredentials(credentials.getCredentials())
                    .withSkipCredentialStatusValidation(skipCredentialStatusValidation);
            try {
                // Any exception from URL building, the request or parsing is caught below and
                // becomes UNKNOWN_ERROR. A non-2xx reply becomes SERVER_ERROR_CONNECTION_FAILURE
                // and an unparseable body becomes SERVER_ERROR_PARSING_RESPONSE.
                String url = endpointProvider.buildUrl(Endpoint.SIGN_IN);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "sign-in", requestUrl.build())
                        .withBody(body, signInBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    SignInOperationResponse sdkResponse = response.body().asCustom(signInResponseUnmarshaller);
                    if (sdkResponse != null) {
                        KLog.i(this, TAG, "SignIn request was completed. Response was " + sdkResponse);
                        toReturn = new SignInResponse(toSignInResultStatus(sdkResponse), sdkResponse.getAuthenticationIntegrationStatus())
                                .withAccountProfile(sdkResponse.getAccountProfile());
                        // The account profile is stored locally only for the two success statuses.
                        // toSignInResultStatus already downgrades a success without a profile to
                        // SERVER_ERROR_UNEXPECTED_RESPONSE, so a profile is expected in both.
                        if (toReturn.getSignInResultStatus() == SignInResultStatus.SUCCESS ||
                                toReturn.getSignInResultStatus() == SignInResultStatus.SUCCESS_CREDENTIAL_NOT_VALIDATED) {
                            // The subscription link status is set only for these two success
                            // statuses and is left unset on every other response.
                            toReturn.setLinkSubscriptionWithAccountResultStatus(AccountManager2.toLinkStatusFromCode(sdkResponse.getLinkSubscriptionOperationStatus()));
                            if (toReturn.getAccountProfile() != null) {
                                KLog.i(this, TAG, "Saving account profile");
                                profileStore.setAccountProfile(toReturn.getAccountProfile());
                            }
                        }
                    } else {
                        KLog.e(this, TAG, "Could not parse response from server on a signIn call");
                        toReturn = new SignInResponse(SignInResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Error while trying to connect to server to sign in." +
                            "Error code = " + response.code());
                    toReturn = new SignInResponse(SignInResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while making SignIn call. Error: " + e.getMessage());
                toReturn = new SignInResponse(SignInResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            KLog.e(this, TAG, "Error while making SignIn call. Invalid parameters");
            toReturn = new SignInResponse(SignInResultStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }

    /**
     * Performs a sign up based on the credentials provided
     *
     * @param credentials Credentials used to create kiwi user
     * @return SignUpResponse containing response status code and if authentication integration
     * was successful
     */
    private SignUpResponse performSignUp(LoginCredentials credentials) {
        SignUpResponse toReturn = null;
        // Same validation and error mapping as performSignIn. Unlike sign-in, a successful sign-up
        // stores no account profile locally.
        if (credentials.isValid()) {
            UserInfo userInfo = userInfoProvider.getUserInfo();
            AccountLinkRequest body = new AccountLinkRequest()
                    .withUserId(userInfo.getUserId())
                    .withAppInstallId(userInfo.getAppInstallId())
                    .withAuthenticationPlatformId(credentials.getAuthenticationPlatformId())
                    .withCredentials(credentials.getCredentials())
                    .withExtraInfo(credentials.getExtraInfo());
            try {
                String url = endpointProvider.buildUrl(Endpoint.SIGN_UP);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "sign-up", requestUrl.build())
                        .withBody(body, signUpBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    SignUpOperationResponse sdkResponse = response.body().asCustom(signUpResponseUnmarshaller);
                    if (sdkResponse != null) {
                        KLog.i(this, TAG, "SignUp request was completed. Response was " + sdkResponse.getSignUpOperationStatus());
                        toReturn = new SignUpResponse(toSignUpResultStatus(sdkResponse), sdkResponse.getAuthenticationIntegrationStatus());
                    } else {
                        KLog.e(this, TAG, "Could not parse response from server on a signUp call");
                        toReturn = new SignUpResponse(SignUpResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Error while trying to connect to server to sign up." +
                            "Error code = " + response.code());
                    toReturn = new SignUpResponse(SignUpResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }

            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while making SignUp call. Error: " + e.getMessage());
                toReturn = new SignUpResponse(SignUpResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            KLog.e(this, TAG, "Error while making SignUp call. Invalid parameters");
            toReturn = new SignUpResponse(SignUpResultStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }

    /**
     * SignIn rest call status and failure reason mapper
     *
     * @param response SignIn call response
     * @return status code for SignIn call
     */
    private SignInResultStatus toSignInResultStatus(SignInOperationResponse response) {
        SignInResultStatus toReturn;
        if (response.getSignInOperationStatus() != null) {
            switch (response.getSignInOperationStatus()) {
                case SUCCESS:
                    // A SUCCESS reply without an account profile is treated as unexpected. This
                    // stops callers from seeing success with nothing to save.
                    toReturn = response.getAccountProfile() != null ? SignInResultStatus.SUCCESS : SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
                case SUCCESS_CREDENTIAL_NOT_VALIDATED:
                    toReturn = response.getAccountProfile() != null ? SignInResultStatus.SUCCESS_CREDENTIAL_NOT_VALIDATED : SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
                case ERROR_INVALID_CREDENTIAL:
                    toReturn = SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL;
                    break;
                case ERROR_CREDENTIAL_NOT_VALIDATED:
                    toReturn = SignInResultStatus.SERVER_ERROR_CREDENTIAL_NOT_VALIDATED;
                    break;
                case ERROR_CREDENTIAL_EXPIRED:
                    toReturn = SignInResultStatus.ERROR_CREDENTIAL_EXPIRED;
                    break;
                case ERROR_BLOCKED_BY_LIMIT:
                    toReturn = SignInResultStatus.ERROR_BLOCKED_BY_LIMIT;
                    break;
                case ERROR_CREDENTIAL_DOES_NOT_EXIST:
                    toReturn = SignInResultStatus.ERROR_CREDENTIAL_DOES_NOT_EXIST;
                    break;
                default:
                    // Server statuses added later fall through to SERVER_ERROR_UNEXPECTED_RESPONSE
                    // rather than failing.
                    toReturn = SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * SignUp rest call status and failure reason mapper
     *
     * @param response SignUp call response
     * @return status code for SignUp call
     */
    private SignUpResultStatus toSignUpResultStatus(SignUpOperationResponse response) {
        SignUpResultStatus toReturn;
        if (response.getSignUpOperationStatus() != null) {
            switch (response.getSignUpOperationStatus()) {
                case SUCCESS:
                    toReturn = SignUpResultStatus.SUCCESS;
                    break;
                case ERROR_INVALID_CREDENTIAL:
                    toReturn = SignUpResultStatus.SERVER_ERROR_INVALID_CREDENTIAL;
                    break;
                case ERROR_CREDENTIAL_ALREADY_EXISTS:
                    toReturn = SignUpResultStatus.SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS;
                    break;
                // The server's ERROR_UNKNOWN is reported as SERVER_UNKNOWN_ERROR, which is
                // separate from the client-side UNKNOWN_ERROR used for exceptions.
                case ERROR_UNKNOWN:
                    toReturn = SignUpResultStatus.SERVER_UNKNOWN_ERROR;
                    break;
                default:
                    toReturn = SignUpResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = SignUpResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * Link Account rest call status and failure reason mapper
     *
     * @param response Link Account call response
     * @return status code for Link Account call
     */
    private LinkAccountCredentialResultStatus toLinkAccountResultStatus(LinkAccountCredentialResponseTO response) {
        LinkAccountCredentialResultStatus toReturn;
        if (response.getLinkAccountCredentialOperationStatus() != null) {
            switch (response.getLinkAccountCredentialOperationStatus()) {
                case SUCCESS:
                    toReturn = LinkAccountCredentialResultStatus.SUCCESS;
                    break;
                case ERROR_INVALID_TOKEN:
                    toReturn = LinkAccountCredentialResultStatus.ERROR_INVALID_TOKEN;
                    break;
                case ERROR_CREDENTIAL_ALREADY_USED:
                    toReturn = LinkAccountCredentialResultStatus.ERROR_CREDENTIAL_ALREADY_USED;
                    break;
                case ERROR_INVALID_CREDENTIAL:
                    // The server's ERROR_INVALID_CREDENTIAL has no matching client status and is
                    // reported as SERVER_UNKNOWN_ERROR.
                    toReturn = LinkAccountCredentialResultStatus.SERVER_UNKNOWN_ERROR;
                    break;
                case ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM:
                    toReturn = LinkAccountCredentialResultStatus.ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM;
                    break;
                default:
                    toReturn = LinkAccountCredentialResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = LinkAccountCredentialResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * Tries to authenticate with the backend using the provided authenticationToken. The previous
     * token is restored if the profile can't be fetched with the new one.
     * @param authenticationToken Token that will be used to login the user
     * @return status of the sign in
     */
    public SignInWithTokenResultStatus signInWithToken(String authenticationToken) {
        SignInWithTokenResultStatus status;
        // A null, empty or whitespace-only token is rejected without touching the stored token.
        // For example, a token of three spaces returns INVALID_TOKEN.
        if (authenticationToken != null && !authenticationToken.trim().isEmpty()) {
            String tempToken = tokenStore.getToken();
            // Resubmitting the token that is already stored skips the profile fetch entirely.
            if (authenticationToken.equals(tempToken)) {
                KLog.d(this, TAG, "Already logged to sent authenticationToken");
                status = SignInWithTokenResultStatus.SUCCESS_ALREADY_LOGGED_TO_TOKEN;
            } else {
                // The new token has to be stored before the fetch, because the profile request
                // runs as the current token. Every failure path below writes tempToken back, and
                // that value may be null if no one was signed in.
                tokenStore.setToken(authenticationToken);
                try {
                    AccountProfileResponse profileResponse = profileFetcher.fetchAccountProfileWith(
                            new ProfileRequest(ProfileFilter.ACCOUNT_ALL));
                    // Success requires a non-null response, a SUCCESS result code and a profile.
                    // Anything less counts as an invalid token.
                    if (profileResponse != null && (ResultCode.SUCCESS == profileResponse.getOperationStatus()
                            && profileResponse.getAccountProfile() != null)) {
                        KLog.i(this, TAG, "Logged in successfully to token");
                        profileSaver.saveAccountProfile(profileResponse.getAccountProfile());
                        status = SignInWithTokenResultStatus.SUCCESS;
                    } else {
                        tokenStore.setToken(tempToken);
                        KLog.e(this, TAG, "Could not log in to sent token. Token is invalid");
                        status = SignInWithTokenResultStatus.INVALID_TOKEN;
                    }
                } catch (KiwiException ke) {
                    tokenStore.setToken(tempToken);
                    KLog.e(this, TAG, "Network unavailable, could not log in with token");
                    status = SignInWithTokenResultStatus.NETWORK_UNAVAILABLE;
                } catch (FetchProfileFailedException pre) {
                    tokenStore.setToken(tempToken);
                    KLog.e(this, TAG, "Login failed");
                    status = SignInWithTokenResultStatus.SERVER_ERROR;
                }
            }
        } else {
            KLog.w(this, TAG, "Authentication token sent to logIn was null or blank");
            status = SignInWithTokenResultStatus.INVALID_TOKEN;
        }
        return status;
    }

    /**
     * Checks if the given credentialKey exists at Kiwi server for the given platform
     * @param credentialKey The credential key (example: email or msisdn) to be checked for the given platform
     * @param platform Platform of the credential
     * @return CheckCredentialExistsStatus with the result of the operation
     */
    public CheckCredentialExistsStatus checkCredentialExists(String credentialKey, AuthenticationPlatform platform) {
        KLog.i(this, TAG, "Will check if credential " + credentialKey + " exists for platform " + platform);
        CheckCredentialExistsStatus toReturn = CheckCredentialExistsStatus.UNKNOWN_ERROR;
        // Null or empty keys are rejected locally. A null platform is not checked here and would
        // throw inside the try block, which returns UNKNOWN_ERROR.
        if (credentialKey == null || credentialKey.isEmpty()) {
            KLog.e(this, TAG, "Missing credential, cant check if exists.");
            toReturn = CheckCredentialExistsStatus.INVALID_PARAMETERS;
        } else {
            try {
                String baseUrl = endpointProvider.buildUrl(Endpoint.CHECK_CREDENTIAL);
                UrlBuilder urlBuilder = new BasicUrlBuilder(baseUrl);
                urlBuilder.addQueryParameter("credential_key", credentialKey);
                // The platform is sent as its numeric id converted to a string.
                urlBuilder.addQueryParameter("platform", platform.getId() + "");
                Response response = RequestFactory.createRequest(context, "check-credential", urlBuilder.build()).doGet(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    CheckCredentialResponseBody bodyResponse = response.body().asCustom(checkCredentialResponseUnmarshaller);
                    if (bodyResponse != null) {
                        KLog.i(this, TAG, "Server returned " + bodyResponse.getStatus() + " for checking if credential " + credentialKey + " existed. Message returned: " + bodyResponse.getMessage());
                        toReturn = toCheckCredentialExistsStatus(bodyResponse.getStatus());
                    } else {
                        KLog.e(this, TAG, "Error parsing checkCredential response");
                        // A reply the client cannot parse is reported as NETWORK_ERROR, the same
                        // status as a failed HTTP request.
                        toReturn = CheckCredentialExistsStatus.NETWORK_ERROR;
                    }
                } else {
                    KLog.e(this, TAG, "Error requesting for check credential to Kiwi server.");
                    toReturn = CheckCredentialExistsStatus.NETWORK_ERROR;
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Exception while checking if credential existed. Error: " + e.getMessage());
                toReturn = CheckCredentialExistsStatus.UNKNOWN_ERROR;
            }

        }
        return toReturn;
    }

    /**
     * Auxiliar method that maps CheckCredentialStatusTO to CheckCredentialExistsStatus
     * @param checkCredentialStatusTO to be mapped
     * @return CheckCredentialExistsStatus
     */
    private CheckCredentialExistsStatus toCheckCredentialExistsStatus(CheckCredentialStatusTO checkCredentialStatusTO) {
        // NETWORK_ERROR is the fallback for a null status and for any status the switch does not
        // list.
        CheckCredentialExistsStatus toReturn = CheckCredentialExistsStatus.NETWORK_ERROR;
        if (checkCredentialStatusTO != null) {
            switch (checkCredentialStatusTO) {
                case CREDENTIAL_EXISTS:
                    toReturn = CheckCredentialExistsStatus.CREDENTIAL_EXISTS;
                    break;
                case CREDENTIAL_DOES_NOT_EXIST:
                    toReturn = CheckCredentialExistsStatus.CREDENTIAL_DOES_NOT_EXIST;
                    break;
                case ERROR_INVALID_PARAMETERS:
                    toReturn = CheckCredentialExistsStatus.INVALID_PARAMETERS;
                    break;
                case UNKNOWN_ERROR:
                    toReturn = CheckCredentialExistsStatus.SERVER_ERROR_UNKNOWN;
                    break;
                default:
                    break;
            }
        }
        return toReturn;
    }

    /**
     * Tries to recover the password for an email
     *
     * @param email Email address associate with Kiwi account
     * @return Response containing status code and authentication integration status
     */
    public ForgotPasswordResponse forgotPassword(String email) {
        KLog.i(this, TAG, "Will perform forgot password request for email = " + email);
        ForgotPasswordResponse toReturn = null;
        // Only null is rejected locally. An empty email still goes to the server, which may answer
        // with ERROR_MISSING_EMAIL, and that is mapped to INVALID_PARAMETERS.
        if (email != null) {
            EmailRequest body = new EmailRequest().withEmail(email);
            try {
                String url = endpointProvider.buildUrl(Endpoint.FORGOT_PASSWORD);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "forgot-password", requestUrl.build())
                        .withBody(body, forgotPasswordBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    EmailRecoveryResponse sdkResponse = response.body().asCustom(forgotPasswordResponseUnmarshaller);
                    if (sdkResponse != null) {
                        KLog.i(this, TAG, "Forgot password request was completed. Response was " + sdkResponse.getStatus());
                        toReturn = new ForgotPasswordResponse(toForgotPasswordResultStatus(sdkResponse.getStatus()), sdkResponse.getAuthenticationIntegrationStatus());
                    } else {
                        // The body is read a second time as a string only to log why parsing
                        // failed.
                        KLog.e(this, TAG, "Error parsing response sent after forgot password call. Response: " + response.body().asString());
                        toReturn = new ForgotPasswordResponse(ForgotPasswordResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Could not request to server for forgot password call. Error code: " + response.code());
                    toReturn = new ForgotPasswordResponse(ForgotPasswordResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while performing forgot password call.", e);
                toReturn = new ForgotPasswordResponse(ForgotPasswordResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            toReturn = new ForgotPasswordResponse(ForgotPasswordResultStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }

    /**
     * Forgot Password rest call status and failure reason mapper
     *
     * @param response Forgot password call response
     * @return status code for Forgot password call
     */
    private ForgotPasswordResultStatus toForgotPasswordResultStatus(RecoverPasswordStatus response) {
        ForgotPasswordResultStatus toReturn;
        if (response != null) {
            switch (response) {
                case REQUEST_ACCEPTED:
                    toReturn = ForgotPasswordResultStatus.SUCCESS;
                    break;
                case ERROR_MISSING_EMAIL:
                    toReturn = ForgotPasswordResultStatus.INVALID_PARAMETERS;
                    break;
                case CREDENTIAL_NOT_FOUND:
                    toReturn = ForgotPasswordResultStatus.CREDENTIAL_NOT_FOUND;
                    break;
                default:
                    toReturn = ForgotPasswordResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = ForgotPasswordResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * Changes the signed-in user's password. A null password returns INVALID_PARAMETERS without
     * any network call. If no token is stored, the call returns ERROR_NOT_SIGNED_IN, also without
     * a network call.
     */
    public ChangePasswordResponse changePassword(String newPassword) {
        KLog.i(this, TAG, "Will perform change password request");
        ChangePasswordResponse toReturn = null;
        if (newPassword != null) {
            try {
                String currentAuthToken = tokenStore.getToken();
                // The token is checked only for presence and is not put in the body. The request
                // is expected to authenticate as the current token.
                if (currentAuthToken != null) {
                    NewPasswordRequest body = new NewPasswordRequest().withNewPassword(newPassword);
                    String url = endpointProvider.buildUrl(Endpoint.CHANGE_PASSWORD);
                    UrlBuilder requestUrl = new BasicUrlBuilder(url);
                    Response response = RequestFactory.createRequest(context, "change-password", requestUrl.build())
                            .withBody(body, changePasswordBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                    if (response.isSuccessful()) {
                        ChangePasswordResponseTO sdkResponse = response.body().asCustom(changePasswordResponseUnmarshaller);
                        if (sdkResponse != null) {
                            KLog.i(this, TAG, "Change password request was completed. Response was " + sdkResponse.getStatus());
                            toReturn = new ChangePasswordResponse(toChangePasswordStatus(sdkResponse.getStatus()), sdkResponse.getAuthenticationIntegrationStatus());
                        } else {
                            KLog.e(this, TAG, "Error parsing response sent after change password call. Response: " + response.body().asString());
                            toReturn = new ChangePasswordResponse(ChangePasswordStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                        }
                    } else {
                        KLog.e(this, TAG, "Could not request to server for change password call. Error code: " + response.code());
                        toReturn = new ChangePasswordResponse(ChangePasswordStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Cannot perform change password call because user is not signed in");
                    toReturn = new ChangePasswordResponse(ChangePasswordStatus.ERROR_NOT_SIGNED_IN, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while performing change password call.", e);
                toReturn = new ChangePasswordResponse(ChangePasswordStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            toReturn = new ChangePasswordResponse(ChangePasswordStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }

    /**
     * Change Password rest call status and failure reason mapper
     *
     * @param response Change password call response
     * @return status code for change password call
     */
    private ChangePasswordStatus toChangePasswordStatus(ChangePasswordStatusTO response) {
        ChangePasswordStatus toReturn;
        if (response != null) {
            switch (response) {
                case SUCCESS:
                    toReturn = ChangePasswordStatus.SUCCESS;
                    break;
                case ERROR_INVALID_TOKEN:
                    toReturn = ChangePasswordStatus.SERVER_ERROR_INVALID_TOKEN;
                    break;
                case ERROR_MISSING_NEW_PASSWORD:
                    toReturn = ChangePasswordStatus.INVALID_PARAMETERS;
                    break;
                default:
                    toReturn = ChangePasswordStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = ChangePasswordStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * Re-Sends confirmation email to the respective email address
     *
     * @param email Email address associated with the email
     * @return Response containing status code and authentication integration status
     */
    public ReSendConfirmationEmailResponse resendConfirmationEmail(String email) {
        ReSendConfirmationEmailResponse toReturn = null;
        if (email != null) {
            try {
                // The email is sent with the device language so the server can choose the language
                // of the confirmation message.
                String lang = userInfoProvider.getUserInfo().getDeviceLanguage();
                EmailUpdateRequest body = new EmailUpdateRequest().withEmail(email).withEmailLanguage(lang);
                String url = endpointProvider.buildUrl(Endpoint.RESEND_CONFIRMATION_EMAIL);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "resend-confirmation-email", requestUrl.build())
                        .withBody(body, resendConfirmationBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    ValidateCredentialResponse sdkResponse = response.body().asCustom(resendConfirmationResponseUnmarshaller);
                    if (sdkResponse != null) {
                        KLog.i(this, TAG, "ReSend confirmation email request was completed. Response was " + sdkResponse.getStatus());
                        toReturn = new ReSendConfirmationEmailResponse(toResendConfirmationEmailResultStatus(sdkResponse.getStatus()), sdkResponse.getAuthenticationIntegrationStatus());
                    } else {
                        KLog.e(this, TAG, "Error parsing response sent after reSending confirmation email. Response: " + response.body().asString());
                        toReturn = new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Could not request to server for resend confirmation email call. Error code: " + response.code());
                    toReturn = new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while performing reSend confirmation email call.", e);
                toReturn = new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            toReturn = new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }

    /**
     * Re-Send Confirmation email rest call status and failure reason mapper
     *
     * @param response Re-Send Confirmation email call response
     * @return status code for Re-Send Confirmation email call
     */
    private ReSendConfirmationEmailResultStatus toResendConfirmationEmailResultStatus(ValidateCredentialStatus response) {
        ReSendConfirmationEmailResultStatus toReturn;
        if (response != null) {
            switch (response) {
                case SUCCESS:
                    toReturn = ReSendConfirmationEmailResultStatus.SUCCESS;
                    break;
                case ERROR_MISSING_EMAIL:
                    toReturn = ReSendConfirmationEmailResultStatus.INVALID_PARAMETERS;
                    break;
                case ERROR_CREDENTIAL_NOT_FOUND:
                    toReturn = ReSendConfirmationEmailResultStatus.SERVER_ERROR_CREDENTIAL_NOT_FOUND;
                    break;
                case ERROR_CREDENTIAL_ALREADY_VALIDATED:
                    toReturn = ReSendConfirmationEmailResultStatus.SERVER_ERROR_CREDENTIAL_ALREADY_VALIDATED;
                    break;
                case ERROR_UNKNOWN:
                    toReturn = ReSendConfirmationEmailResultStatus.UNKNOWN_ERROR;
                    break;
                default:
                    toReturn = ReSendConfirmationEmailResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            toReturn = ReSendConfirmationEmailResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return toReturn;
    }

    /**
     * Retrieves the current authentication token.
     *
     * @return Currently active authentication token. It might be null, meaning that the current user
     * is not signed in.
     */
    public String getAuthToken() {
        return tokenStore.getToken();
    }

    /**
     * Performs a request for refreshing the local authentication token
     */
    public RefreshTokenResultStatus refreshToken() {
        RefreshTokenResultStatus toReturn = null;
        KLog.i(this, TAG, "Performing request to refresh current authentication token");
        String authToken = tokenStore.getToken();
        if (authToken != null) {
            try {
                String url = endpointProvider.buildUrl(Endpoint.REFRESH_TOKEN);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "refresh-token", requestUrl.build())
                        .doGet(new BasicRequestHandler());
                // Any successful HTTP status counts as SUCCESS. Any other status counts as
                // SERVER_REJECTED_REQUEST.
                if (response.isSuccessful()) {
                    toReturn = RefreshTokenResultStatus.SUCCESS;
                } else {
                    toReturn = RefreshTokenResultStatus.SERVER_REJECTED_REQUEST;
                }
            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error happened while trying to refresh token.", e);
                toReturn = RefreshTokenResultStatus.UNKNOWN_ERROR;
            }
        } else {
            toReturn = RefreshTokenResultStatus.NOT_LOGGED_IN;
        }
        return toReturn;
    }

    /**
     * Logs out current user, clearing the saved authentication token and account profile
     *
     * @return status of the logout
     */
    public LogoutResultStatus logout() {
        KLog.i(this, TAG, "Processing logout request");
        LogoutResultStatus status;
        try {
            String token = tokenStore.getToken();
            if (token != null) {
                // The token is cleared before the profile. If clearing the profile throws, the
                // result is UNKNOWN_ERROR, but the user is already signed out.
                tokenStore.clearToken();
                profileStore.clearAccountProfile();
                KLog.i(this, TAG, "Logged out successfully");
                status = LogoutResultStatus.SUCCESS;
            } else {
                KLog.i(this, TAG, "Could not logout, was not logged in");
                status = LogoutResultStatus.NOT_LOGGED_IN;
            }
        } catch (Exception e) {
            KLog.i(this, TAG, "Unknown error logging out.", e);
            status = LogoutResultStatus.UNKNOWN_ERROR;
        }
        return status;
    }


    /**
     * Links an email and password credential to the current user's account.
     *
     * @param email          Email to link the account
     * @param password       Password to corresponding email
     * @param skipValidation Passed along with the credentials to the server
     * @return Response containing status code and authentication integration status
     */
    public LinkAccountCredentialResponse linkAccountCredential(String email, String password, boolean skipValidation) {
        KLog.i(this, TAG, "About to linkAccountCredential with email and password");
        String deviceLanguage = userInfoProvider.getUserInfo().getDeviceLanguage();
        // The device language and skipValidation travel with the credentials as extra information,
        // the same as in email sign-up.
        return performLinkAccountCredential(new EmailPasswordCredentials(email, password, deviceLanguage, skipValidation));
    }

    /**
     * Performs a link account based on the credentials provided
     *
     * @param credentials Credentials used to create or link kiwi user
     * @return LinkAccountCredentialResponse containing response status code and if authentication
     * integration was successful
     */
    private LinkAccountCredentialResponse performLinkAccountCredential(LoginCredentials credentials) {
        LinkAccountCredentialResponse toReturn = null;
        // The credentials are validated locally first. Every error path reports an integration
        // status of NONE.
        if (credentials.isValid()) {
            UserInfo userInfo = userInfoProvider.getUserInfo();
            CredentialAuthRequest body = new CredentialAuthRequest()
                    .withUserId(userInfo.getUserId())
                    .withAppInstallId(userInfo.getAppInstallId())
                    .withAuthenticationPlatformId(credentials.getAuthenticationPlatformId())
                    .withCredentials(credentials.getCredentials())
                    .withExtraInfo(credentials.getExtraInfo());
            try {
                String url = endpointProvider.buildUrl(Endpoint.LINK_ACCOUNT_CREDENTIAL);
                UrlBuilder requestUrl = new BasicUrlBuilder(url);
                Response response = RequestFactory.createRequest(context, "link-account-credential", requestUrl.build())
                        .withBody(body, linkAccountBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (response.isSuccessful()) {
                    LinkAccountCredentialResponseTO sdkResponse = response.body().asCustom(linkAccountResponseUnmarshaller);
                    if (sdkResponse != null) {
                        KLog.i(this, TAG, "Link account request was completed. Response was " + sdkResponse.getLinkAccountCredentialOperationStatus());
                        toReturn = new LinkAccountCredentialResponse(toLinkAccountResultStatus(sdkResponse), sdkResponse.getAuthenticationIntegrationStatus());
                    } else {
                        KLog.e(this, TAG, "Could not parse response from server on a linkAccountCredential call");
                        toReturn = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                } else {
                    KLog.e(this, TAG, "Error while trying to connect to server to linkAccountCredential. " +
                            "Error code = " + response.code());
                    toReturn = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }

            } catch (Exception e) {
                KLog.e(this, TAG, "Unexpected error while making Link Account call. Error: " + e.getMessage());
                // Unlike sign-in and sign-up, an exception here is reported as
                // SERVER_UNKNOWN_ERROR rather than UNKNOWN_ERROR.
                toReturn = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.SERVER_UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            KLog.e(this, TAG, "Error while making Link Account call. Invalid parameters");
            toReturn = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return toReturn;
    }
}
