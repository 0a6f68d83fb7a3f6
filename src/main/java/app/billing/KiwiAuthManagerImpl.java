/*
 * Exposes sign-up, sign-in, credential checks, token refresh, logout and account linking, and runs
 * each one on a background executor through a shared authentication service. Methods that return a
 * Future submit a Callable to TaskExecutor and return at once, so the caller gets the service's
 * result only through that Future. The MSISDN methods and token sign-in instead run a Runnable and
 * report through a listener or callback, via private notify helpers that catch exceptions thrown
 * by those listeners. All state is set in the constructor and never reassigned, so calls share the
 * same service objects and need no particular order.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import obsf.KiwiAuthService;
import obsf.SbtAuthentication;

public class KiwiAuthManagerImpl implements KiwiAuthenticationManagement {

    /**
     * Log tag used by token sign-in and its callback helpers; the MSISDN notify helpers pass the
     * same text as a literal instead of reading this field.
     */
    private static String TAG = "KIWI_SDK";

    private final Context context;
    private final KiwiAuthenticationSbtManagement sbtAuthentication;
    private final KiwiAuthenticationTimManagement timAuthentication;
    private final KiwiAuthenticationUolManagement uolAuthentication;

    /**
     * Backing service for nearly every operation here: email, Facebook, UOL and MSISDN flows,
     * token sign-in, credential checks, refresh, token retrieval, logout and linking.
     */
    private final KiwiAuthService authService;
    /**
     * Used only by signInWithMagicToken.
     */
    private final MagicTokenAuthenticator magicTokenService;
    private final ProfileFetcher credentialStore;
    /**
     * Read only after a successful token sign-in, to attach the account profile to the callback
     * response.
     */
    private final AccountManager2 accountProfileProvider;

    /**
     * The services come from getInstance, while the three platform sub-managers are created anew
     * here, so each instance of this class owns its own sub-managers.
     */
    public KiwiAuthManagerImpl(Context context) {
        this.context = context;
        this.authService = KiwiAuthService.getInstance(context);
        this.magicTokenService = MagicTokenAuthenticator.getInstance(context);
        this.credentialStore = ProfileFetcher.getInstance(context);
        this.accountProfileProvider = AccountManager2.getInstance(context);
        this.sbtAuthentication = new SbtAuthentication(context);
        this.timAuthentication = new TimAuthentication(context);
        this.uolAuthentication = new UolAuthentication(context);
    }

    @Override
    public Future<SignInResponse> signInWithEmailAndPassword(final String email, final String password) {
        // Submits the call and returns the Future at once; the sign-in happens on the executor's
        // thread, not the caller's.
        return TaskExecutor.submit(new Callable<SignInResponse>() {
            @Override
            public SignInResponse call() throws Exception {
                return authService.signInWithEmail(email, password);
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(final String email, final String password) {
        return TaskExecutor.submit(new Callable<SignInResponse>() {
            @Override
            public SignInResponse call() throws Exception {
                // Differs from signInWithEmailAndPassword only in the service method it calls, the
                // one that accepts an account that has not been validated.
                return authService.signInWithEmailAllowUnvalidated(email, password);
            }
        });
    }

    @Override
    public Future<SignUpResponse> signUpWithEmailAndPassword(final String email, final String password) {
        return TaskExecutor.submit(new Callable<SignUpResponse>() {
            @Override
            public SignUpResponse call() throws Exception {
                // The two-argument overload passes false, so it behaves like the three-argument
                // one with shouldSendEmailWithPassword set to false.
                return authService.signUpWithEmail(email, password, false);
            }
        });
    }

    @Override
    public Future<SignUpResponse> signUpWithEmailAndPassword(final String email, final String password, final boolean shouldSendEmailWithPassword) {
        return TaskExecutor.submit(new Callable<SignUpResponse>() {
            @Override
            public SignUpResponse call() throws Exception {
                return authService.signUpWithEmail(email, password, shouldSendEmailWithPassword);
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithFacebookToken(final String accessToken) {
        return TaskExecutor.submit(new Callable<SignInResponse>() {
            @Override
            public SignInResponse call() throws Exception {
                return authService.signInWithFacebook(accessToken);
            }
        });
    }

    @Override
    public Future<SignUpResponse> signUpWithFacebookToken(final String accessToken) {
        return TaskExecutor.submit(new Callable<SignUpResponse>() {
            @Override
            public SignUpResponse call() throws Exception {
                return authService.signUpWithFacebook(accessToken);
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithUolToken(final String accessToken) {
        return TaskExecutor.submit(new Callable<SignInResponse>() {
            @Override
            public SignInResponse call() throws Exception {
                return authService.signInWithUol(accessToken);
            }
        });
    }

    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final String pincode,
                                           final MsisdnPinAuthenticationSignUpListener listener) {
        // No Future is returned; the only way the caller learns the outcome is the listener,
        // called from the executor thread by notifySignUpResult.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SignUpResponse response = authService.signUpWithMsisdnPincode(msisdn,
                        pincode);
                notifySignUpResult(response, listener);
            }
        });
    }

    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final Carrier carrier,
                                           final String pincode,
                                           final MsisdnPinAuthenticationSignUpListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SignUpResponse response = authService.signUpWithMsisdnCarrierPincode(msisdn,
                        carrier, pincode);
                notifySignUpResult(response, listener);
            }
        });
    }

    @Override
    public void signUpWithMsisdn(final Long msisdn, final Integer timeoutInSeconds,
                                 final MsisdnPinAuthenticationSignUpListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the pincode overloads, no pincode is passed here, only the timeout, which
                // goes to the service's awaiting-pincode sign-up.
                final SignUpResponse response = authService.signUpWithMsisdnAwaitingPincode(msisdn,
                        timeoutInSeconds);
                notifySignUpResult(response, listener);
            }
        });
    }

    @Override
    public void signUpWithMsisdn(final Long msisdn, final Carrier carrier,
                                 final Integer timeoutInSeconds,
                                 final MsisdnPinAuthenticationSignUpListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The carrier is sent as its integer id, and a null carrier becomes a null id
                // rather than an exception; the pincode overloads instead pass the Carrier object
                // itself.
                final SignUpResponse response = authService
                        .signUpWithMsisdnAwaitingPincodeAndSender(msisdn, timeoutInSeconds, carrier !=
                                null ? carrier.getIdAsInt() : null);
                notifySignUpResult(response, listener);
            }
        });
    }

    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final String pincode,
                                           final MsisdnPinAuthenticationSignInListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SignInResponse response = authService.signInWithMsisdnPincode(msisdn,
                        pincode);
                notifySignInResult(response, listener);
            }
        });
    }

    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final Carrier carrier,
                                           final String pincode,
                                           final MsisdnPinAuthenticationSignInListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SignInResponse response = authService.signInWithMsisdnCarrierPincode(msisdn,
                        carrier, pincode);
                notifySignInResult(response, listener);
            }
        });
    }

    @Override
    public void signInWithMsisdn(final Long msisdn, final Integer timeoutInSeconds,
                                 final MsisdnPinAuthenticationSignInListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sign-in mirror of signUpWithMsisdn: the timeout goes to the service's
                // awaiting-pincode call and the result goes to notifySignInResult.
                final SignInResponse response = authService.signInWithMsisdnAwaitingPincode(msisdn,
                        timeoutInSeconds);
                notifySignInResult(response, listener);
            }
        });
    }

    @Override
    public void signInWithMsisdn(final Long msisdn, final Carrier carrier,
                                 final Integer timeoutInSeconds,
                                 final MsisdnPinAuthenticationSignInListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SignInResponse response = authService
                        .signInWithMsisdnAwaitingPincodeAndSender(msisdn, timeoutInSeconds, carrier != null ? carrier.getIdAsInt() : null);
                notifySignInResult(response, listener);
            }
        });
    }

    @Override
    public void signInWithAuthToken(final String authToken, final SignInWithTokenCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the service or the profile lookup is caught below and
                // reported to the callback as UNKNOWN_ERROR, so the callback always gets exactly
                // one call.
                try {
                    SignInWithTokenResultStatus signInStatus = authService.signInWithToken(authToken);
                    // Both SUCCESS and SUCCESS_ALREADY_LOGGED_TO_TOKEN count as success; every
                    // other status goes to onError unchanged.
                    if (signInStatus == SignInWithTokenResultStatus.SUCCESS ||
                            signInStatus == SignInWithTokenResultStatus.SUCCESS_ALREADY_LOGGED_TO_TOKEN) {
                        // The profile is read after signInWithToken returns, so it reflects the
                        // account that the token just signed in.
                        notifySignInSuccess(new SignInWithTokenResponse()
                                        .withStatus(signInStatus)
                                        .withAccountProfile(accountProfileProvider.getAccountProfile()),
                                callback);
                    } else {
                        notifySignInError(signInStatus, callback);
                    }
                } catch (Exception ex) {
                    // Logged at info level, unlike the callback failures, which are logged as
                    // errors.
                    KLog.i(this, TAG, "Unexpected error happened while trying to log in with token. Error: {0}", ex);
                    notifySignInError(SignInWithTokenResultStatus.UNKNOWN_ERROR, callback);
                }
            }
        });
    }

    @Override
    public Future<MagicTokenSignInResponse> signInWithMagicToken(final String magicToken) {
        return TaskExecutor.submit(new Callable<MagicTokenSignInResponse>() {
            @Override
            public MagicTokenSignInResponse call() throws Exception {
                // Delegates to the magic-token authenticator instead of authService, unlike every
                // other sign-in here.
                return magicTokenService.signIn(magicToken);
            }
        });
    }

    @Override
    public KiwiAuthenticationSbtManagement sbt() {
        return sbtAuthentication;
    }

    @Override
    public KiwiAuthenticationTimManagement tim() {
        return timAuthentication;
    }

    @Override
    public KiwiAuthenticationUolManagement uol() {
        return uolAuthentication;
    }

    /**
     * Exceptions from onSuccess are caught here. Without that, they would reach the catch in
     * signInWithAuthToken, which would then also call onError on the same callback.
     */
    private void notifySignInSuccess(SignInWithTokenResponse response, SignInWithTokenCallback callback) {
        // A null callback is logged rather than dereferenced, so a caller may pass null and the
        // sign-in still runs.
        if (callback != null) {
            try {
                callback.onSuccess(response);
            } catch (Exception ex) {
                KLog.e(this,
                        TAG,
                        "Callback's onSuccess throwed an exception while processing response = {0}." +
                                "Error = {1}",
                        response, ex.getMessage());
            }
        } else {
            KLog.e(this, TAG, "Cant call sigInInWithToken onSuccess. Callback sent was null");
        }
    }

    /**
     * Same guard as notifySignInSuccess: a null callback or an exception thrown by onError is only
     * logged and never rethrown to the executor.
     */
    private void notifySignInError(SignInWithTokenResultStatus responseStatus,
                                   SignInWithTokenCallback callback) {
        if (callback != null) {
            try {
                callback.onError(responseStatus);
            } catch (Exception ex) {
                KLog.e(this,
                        TAG,
                        "Callback's onError throwed an exception while processing status = {0}." +
                                "Error = {1}",
                        responseStatus, ex.getMessage());
            }
        } else {
            KLog.e(this, TAG, "Cant call sigInInWithToken onError. Callback sent was null");
        }
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkEmailExists(String email) {
        return checkCredentialExists(email, AuthenticationPlatform.EMAIL_PASSWORD);
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkMsisdnExists(final Long msisdn) {
        // A null msisdn is checked as an empty string instead of failing; for example,
        // 5511999990000L is checked as "5511999990000".
        return checkCredentialExists(msisdn != null ? msisdn.toString() : "", AuthenticationPlatform.MSISDN_PIN);
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkFacebookIdExists(final String facebookId) {
        return checkCredentialExists(facebookId, AuthenticationPlatform.FACEBOOK);
    }

    /**
     * Shared by the three check methods: each passes its credential as a string along with the
     * platform that identifies its type.
     */
    private Future<CheckCredentialExistsStatus> checkCredentialExists(final String credential,
                                                                      final AuthenticationPlatform successPlatform) {
        return TaskExecutor.submit(new Callable<CheckCredentialExistsStatus>() {
            @Override
            public CheckCredentialExistsStatus call() throws Exception {
                return authService.checkCredentialExists(credential, successPlatform);
            }
        });
    }

    @Override
    public Future<RefreshTokenResultStatus> refreshToken() {
        return TaskExecutor.submit(new Callable<RefreshTokenResultStatus>() {
            @Override
            public RefreshTokenResultStatus call() throws Exception {
                // Runs on the executor like the other Future methods; the returned status is the
                // service's result, passed on unchanged.
                return authService.refreshToken();
            }
        });
    }

    @Override
    public Future<String> retrieveAuthenticationToken() {
        return TaskExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The token is fetched on the executor, so the caller must wait on the Future
                // rather than read it directly.
                return authService.getAuthToken();
            }
        });
    }

    @Override
    public Future<LogoutResultStatus> logout() {
        return TaskExecutor.submit(new Callable<LogoutResultStatus>() {
            @Override
            public LogoutResultStatus call() throws Exception {
                return authService.logout();
            }
        });
    }

    /**
     * Only SUCCESS goes to onSuccess; every other status, including any added to the enum later,
     * goes to onError.
     */
    private void notifySignUpResult(SignUpResponse response,
                                    MsisdnPinAuthenticationSignUpListener listener) {
        try {
            // A null response or null status throws here, and a null listener throws at the
            // listener call; the catch below logs both cases, so such input never reaches the
            // listener or the executor.
            switch (response.getSignUpResultStatus()) {
                case SUCCESS:
                    listener.onSuccess(response);
                    break;
                default:
                    listener.onError(response);
                    break;
            }
        } catch (Exception ex) {
            // This check runs only after an exception, and separates a null listener from a
            // listener whose own handler threw.
            if (listener == null) {
                KLog.e(this,
                        "KIWI_SDK",
                        "Null listener sent. Kiwi is unable to report the response. SignUpResponse was {0}",
                        response);
            } else {
                // The response is both joined into the message text and passed as an argument,
                // along with the exception.
                KLog.e(this,
                        "KIWI_SDK",
                        "An error happened inside listener's process of the response. SignUpResponse was " + response,
                        response,
                        ex);
            }
        }
    }

    /**
     * Same dispatch and exception handling as notifySignUpResult, for sign-in responses: only
     * SUCCESS goes to onSuccess, anything else to onError.
     */
    private void notifySignInResult(SignInResponse response,
                                    MsisdnPinAuthenticationSignInListener listener) {
        try {
            switch (response.getSignInResultStatus()) {
                case SUCCESS:
                    listener.onSuccess(response);
                    break;
                default:
                    listener.onError(response);
                    break;
            }
        } catch (Exception ex) {
            if (listener == null) {
                KLog.e(this,
                        "KIWI_SDK",
                        "Null listener sent. Kiwi is unable to report the response. SignInResponse was {0}",
                        response);
            } else {
                KLog.e(this,
                        "KIWI_SDK",
                        "An error happened inside listener's process of the response. SignInResponse was " + response,
                        response,
                        ex);
            }
        }
    }

    @Override
    public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(final String email, final String password) {
        // Delegates with false, so no email with the password is requested.
        return linkAccountWithEmailAndPassword(email, password, false);
    }

    @Override
    public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(final String email, final String password, final boolean shouldSendEmailWithPassword) {
        return TaskExecutor.submit(new Callable<LinkAccountCredentialResponse>() {
            @Override
            public LinkAccountCredentialResponse call() throws Exception {
                // The flag is passed through to the service unchanged; the Future carries the
                // service's response or its exception.
                return authService.linkAccountCredential(email, password, shouldSendEmailWithPassword);
            }
        });
    }

}
