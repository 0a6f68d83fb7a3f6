/*
 * Implements the main authentication API with methods that only report their name through
 * logFailure. Methods returning Futures give null, except the three check*Exists methods, which
 * give UNKNOWN_ERROR. The listener- and callback-based MSISDN and token sign-ins never invoke the
 * listener, so a caller waiting on a callback waits indefinitely. The sbt, tim and uol accessors
 * return new null implementations for those sub-APIs.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Future;

public class NullKiwiAuthenticationManagement extends NullImplementation implements KiwiAuthenticationManagement {

    public NullKiwiAuthenticationManagement() {
        super("KiwiAuthenticationManagement");
    }

    @Override
    public Future<SignInResponse> signInWithEmailAndPassword(String email, String password) {
        // A null SignInResponse; callers must test for null before reading any status from it.
        logFailure("signInWithEmailAndPassword");
        return CompletedFutures.completed(SignInResponse.class, null);
    }

	@Override
	public Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(String email, String password) {
		logFailure("signInWithEmailAndPasswordSkipValidation");
		return CompletedFutures.completed(SignInResponse.class, null);
	}

    @Override
    public Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password) {
        logFailure("signUpWithEmailAndPassword");
        return CompletedFutures.completed(SignUpResponse.class, null);
    }

	@Override
	public Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password, boolean shouldSendEmailWithPassword) {
		logFailure("signUpWithEmailAndPassword");
		return CompletedFutures.completed(SignUpResponse.class, null);
	}

    @Override
    public Future<SignInResponse> signInWithFacebookToken(String accessToken) {
        logFailure("signInWithFacebookToken");
        return CompletedFutures.completed(SignInResponse.class, null);
    }

    @Override
    public Future<SignUpResponse> signUpWithFacebookToken(String accessToken) {
        logFailure("signUpWithFacebookToken");
        return CompletedFutures.completed(SignUpResponse.class, null);
    }

    @Override
    public Future<SignInResponse> signInWithUolToken(String accessToken) {
        logFailure("signInWithUolToken");
        return CompletedFutures.completed(SignInResponse.class, null);
    }

    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final String pincode, final MsisdnPinAuthenticationSignUpListener signUpListener) {
        logFailure("signUpWithMsisdnPin with pincode");
    }

    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final Carrier carrier, final String pincode, final MsisdnPinAuthenticationSignUpListener signUpListener) {
        logFailure("signUpWithMsisdnPin with carrier and pincode");
    }

    @Override
    public void signUpWithMsisdn(final Long msisdn, final Integer codeTtlInSeconds, final MsisdnPinAuthenticationSignUpListener signUpListener) {
        logFailure("signUpWithMsisdnPin without pincode");
    }

    @Override
    public void signUpWithMsisdn(final Long msisdn, final Carrier carrier, final Integer codeTtlInSeconds, final MsisdnPinAuthenticationSignUpListener signUpListener) {
        logFailure("signUpWithMsisdnPin without pincode with carrier");
    }

    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final String pincode, final MsisdnPinAuthenticationSignInListener signInListener) {
        logFailure("signInWithMsisdnPin with pincode");
    }

    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final Carrier carrier, final String pincode, final MsisdnPinAuthenticationSignInListener signInListener) {
        logFailure("signInWithMsisdnPin with carrier and pincode");
    }

    @Override
    public void signInWithMsisdn(final Long msisdn, final Integer codeTtlInSeconds, final MsisdnPinAuthenticationSignInListener signInListener) {
        logFailure("signInWithMsisdnPin without pincode");
    }

    @Override
    public void signInWithMsisdn(final Long msisdn, final Carrier carrier, final Integer codeTtlInSeconds, final MsisdnPinAuthenticationSignInListener signInListener) {
        logFailure("signInWithMsisdnPin without pincode with carrier");
    }

    @Override
    public void signInWithAuthToken(final String authToken, final SignInWithTokenCallback callback) {
        logFailure("SignInWithAuthToken");
    }

	@Override
	public Future<MagicTokenSignInResponse> signInWithMagicToken(final String magicToken) {
		logFailure("SignInWithMagicToken");
		// Null response, like the other Future-returning sign-ins.
		return CompletedFutures.completed(MagicTokenSignInResponse.class, null);
	}

    @Override
    public KiwiAuthenticationSbtManagement sbt() {
        logFailure("sbt");
        // Each call creates a new instance, so two calls never return the same object.
        return new NullKiwiAuthenticationSbtManagement();
    }

    @Override
    public KiwiAuthenticationTimManagement tim() {
        logFailure("tim");
        return new NullTimAuthManagement();
    }

    @Override
    public KiwiAuthenticationUolManagement uol() {
        logFailure("uol");
        return new NullUolAuthManagement();
    }

    @Override
	public Future<CheckCredentialExistsStatus> checkEmailExists(String email) {
        logFailure("checkEmailExists");
        // Unlike most methods here, the value is a non-null UNKNOWN_ERROR status, so callers that
        // branch on the status get a defined case instead of null.
        return CompletedFutures.completed(CheckCredentialExistsStatus.class, CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

    @Override
	public Future<CheckCredentialExistsStatus> checkMsisdnExists(Long msisdn) {
        logFailure("checkMsisdnExists");
        return CompletedFutures.completed(CheckCredentialExistsStatus.class, CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

    @Override
	public Future<CheckCredentialExistsStatus> checkFacebookIdExists(String facebookId) {
        logFailure("checkFacebookIdExists");
        return CompletedFutures.completed(CheckCredentialExistsStatus.class, CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

    @Override
    public Future<RefreshTokenResultStatus> refreshToken() {
        logFailure("refreshToken");
        // Null status rather than an error constant, unlike the check*Exists methods.
        return CompletedFutures.completed(RefreshTokenResultStatus.class, null);
    }

    @Override
    public Future<String> retrieveAuthenticationToken() {
        logFailure("retrieveAuthenticationToken");
        // No token is available, so the value is null.
        return CompletedFutures.completed(String.class, null);
    }

    @Override
    public Future<LogoutResultStatus> logout() {
        logFailure("logout");
        return CompletedFutures.completed(LogoutResultStatus.class, null);
    }

    @Override
    public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password) {
        // Delegates with false, so the failure is logged under the three-argument method's label.
        return this.linkAccountWithEmailAndPassword(email, password, false);
    }

	@Override
	public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password,
			boolean shouldSendEmailWithPassword) {
		logFailure("linkAccountWithEmailAndPassword");
		return CompletedFutures.completed(LinkAccountCredentialResponse.class, null);
	}

}
