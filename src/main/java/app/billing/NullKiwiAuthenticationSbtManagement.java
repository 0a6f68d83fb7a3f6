/*
 * Implements the Sbt auth sub-API, which NullKiwiAuthenticationManagement.sbt() hands out. Each
 * method reports its name through logFailure and returns a CompletedFutures result holding a
 * freshly constructed, empty response object. Unlike most sibling Null classes, these results are
 * never null, so callers can read fields without a null check. What those fields hold depends on
 * the response classes' defaults.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;

import java.util.concurrent.Future;

public class NullKiwiAuthenticationSbtManagement extends NullImplementation implements KiwiAuthenticationSbtManagement {

	public NullKiwiAuthenticationSbtManagement() {
		super("KiwiAuthenticationSbtManagement");
	}

	@Override
	public Future<SbtSignUpResponse> signUpOnSbt(SbtSignUpRequest signUpRequest) {
        logFailure("signUpOnSbt");
        // A new empty response per call; the request argument is not read.
        return CompletedFutures.completed(SbtSignUpResponse.class, new SbtSignUpResponse());
	}

	@Override
	public Future<SbtSignUpResponse> signUpWithFacebook(String token, String userId, String name, String email, String gender) {
        logFailure("signUpWithFacebook");
        // All the profile arguments are ignored.
        return CompletedFutures.completed(SbtSignUpResponse.class, new SbtSignUpResponse());
	}

	@Override
	public Future<SbtSignInResponse> signInOnSbt(String email, String password) {
        logFailure("SignInOnSbt");
        // The label starts with an upper-case S, unlike signUpOnSbt, which matters if logs are
        // searched by exact name.
        return CompletedFutures.completed(SbtSignInResponse.class, new SbtSignInResponse());
	}

	@Override
	public Future<SbtSignInResponse> signInWithFacebook(String token, String userId, String email) {
        logFailure("SignInWithFacebook");
        return CompletedFutures.completed(SbtSignInResponse.class, new SbtSignInResponse());
	}

	@Override
	public Future<SbtGetProfileResponse> getUserProfile() {
        logFailure("getUserProfile");
        // No profile is loaded; the caller receives a default-constructed response.
        return CompletedFutures.completed(SbtGetProfileResponse.class, new SbtGetProfileResponse());
	}

	@Override
	public Future<SbtForgotPasswordResponse> forgotPassword(final String email) {
        logFailure("forgotPassword");
        return CompletedFutures.completed(SbtForgotPasswordResponse.class, new SbtForgotPasswordResponse());
	}

	@Override
	public Future<SbtUpdateProfileResponse> updateUserProfile(final SbtUpdateProfileRequest sbtUpdateProfileRequest) {
        logFailure("updateUserProfile");
        // The update request is discarded, so nothing is changed.
        return CompletedFutures.completed(SbtUpdateProfileResponse.class, new SbtUpdateProfileResponse());
	}

	@Override
	public Future<SbtVerifyEmailResponse> verifyEmail(final String token) {
		logFailure("verifyEmail");
		// The token is not checked; the result is an empty response.
		return CompletedFutures.completed(SbtVerifyEmailResponse.class, new SbtVerifyEmailResponse());
	}

}
