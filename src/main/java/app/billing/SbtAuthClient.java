/*
 * Runs account sign-up, sign-in, profile fetch and update, password reset and e-mail verification
 * as blocking calls that post a JSON body and return a status-carrying response instead of
 * throwing. Every account method builds a transfer object from its arguments plus the user info
 * from UserProfileManager, posts it to a URL from SdkConfig, and maps the result the same way. A
 * failed HTTP status gives ERROR_NETWORK_ERROR, an unreadable body gives
 * ERROR_PARSING_SERVER_RESPONSE, any exception gives UNKNOWN_ERROR, and otherwise the server
 * status is converted. Only a successful sign-in writes shared state, by storing the account
 * profile, and getProfile first needs a stored non-empty token.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponseStatus;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtForgotPasswordResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtGetProfileResponseStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignInResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignUpResponseStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtUpdateProfileResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtVerifyEmailResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Client for SBT account operations: sign up, sign in (also with Facebook),
 * profile fetch and update, forgot password and e-mail verification.
 */
public class SbtAuthClient {
	private static String TAG = "KIWI_SDK";

	private final Context context;
	/**
	 * Source of the UserInfo whose app install id and user id go into the request bodies; it is
	 * asked again on every call rather than cached in this class.
	 */
	private final UserProfileManager userInfoProvider;
	/**
	 * Turns an Endpoint constant into the base URL string that each request is posted to.
	 */
	private final SdkConfig urlProvider;
	/**
	 * Written only by doSignIn, and only when the server reports SUCCESS together with a non-null
	 * account profile.
	 */
	private final AccountProfileManager profileStore;
	/**
	 * Read only by getProfile, where a null or empty token stops the call before any network
	 * traffic.
	 */
	private final AuthTokenManager tokenStore;

	/**
	 * Private so that instances come only from getInstance; each collaborator is looked up once
	 * here from the same context and kept for the client's lifetime.
	 */
	private SbtAuthClient(final Context context) {
		this.context = context;
		this.userInfoProvider = UserProfileManager.getInstance(context);
		this.urlProvider = SdkConfig.getInstance(context);
		this.profileStore = AccountProfileManager.getInstance(context);
		this.tokenStore = AuthTokenManager.getInstance(context);
	}

	public static SbtAuthClient instance;

	/**
	 * Lazily creates the single shared client under the class lock, so two threads cannot build
	 * two instances. Only the context passed on the first call is used; later calls return the
	 * existing client and ignore their argument.
	 */
	public synchronized static SbtAuthClient getInstance(final Context context) {
		if (instance == null) {
			instance = new SbtAuthClient(context);
		}
		return instance;
	}

	/**
	 * Converts the public request together with the current user info into the wire form and hands
	 * it to doSignUp, which does the network work. It does not throw: a failure while reading user
	 * info, converting or posting is caught and returned as UNKNOWN_ERROR.
	 */
	public SbtSignUpResponse signUp(final SbtSignUpRequest request) {
		KLog.i(this, TAG, "About to perform SBT signUp with request = {0}", request);

		SbtSignUpResponse response;
		try {
			response = doSignUp(SbtSignUpRequestTO.buildFromSbtSignUpRequest(request, userInfoProvider.getUserInfo()));
		} catch (Exception e) {
			// The exception message is both logged and appended to the status message, so the
			// caller can see why the call failed; an exception without a message produces text
			// ending in "Error: null".
			KLog.e(this, TAG, "Unknown error happened while performing SBT signUp. Error: {0}", e.getMessage());
			response = new SbtSignUpResponse(SbtSignUpResultStatus.UNKNOWN_ERROR, "Unknown error happened trying to perform signUp. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Builds the wire request field by field instead of through a converter. The Facebook id,
	 * access token, name, e-mail and profile image go in, the platform is fixed to FACEBOOK, and
	 * no password is set; the request then goes through doSignUp with the same UNKNOWN_ERROR
	 * fallback as signUp.
	 */
	public SbtSignUpResponse signUpWithFacebook(String accessToken, String fbId, String name, String email, String profileImage) {
		KLog.i(this, TAG, "About to perform SBT facebook signUp with for facebookId = {0}," +
				"email = {1}, name = {2}, profileImageUrl = {3}", fbId, email, name, profileImage);

		SbtSignUpResponse response;
		try {
			// Fetched inside the try, so a failure here, or a null UserInfo hitting the setters
			// below, is reported as UNKNOWN_ERROR rather than thrown.
			final UserInfo userInfo = userInfoProvider.getUserInfo();
			final SbtSignUpRequestTO sbtRequest = new SbtSignUpRequestTO();
			sbtRequest.setAppInstallId(userInfo.getAppInstallId());
			sbtRequest.setUserId(userInfo.getUserId());
			sbtRequest.setEmail(email);
			sbtRequest.setName(name);
			sbtRequest.setSocialId(fbId);
			sbtRequest.setSocialPlatform(SbtSocialPlatform.FACEBOOK);
			sbtRequest.setSocialProfileImage(profileImage);
			sbtRequest.setSocialAccessToken(accessToken);
			response = doSignUp(sbtRequest);
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT signUp. Error: {0}", e.getMessage());
			response = new SbtSignUpResponse(SbtSignUpResultStatus.UNKNOWN_ERROR, "Unknown error happened trying to perform signUp. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Shared by both sign-up paths and has no catch of its own, so exceptions from building or
	 * sending the request fall through to the caller's handler. The HTTP outcome is reduced to one
	 * of three results: network error with the status code, parse error, or the server's own
	 * status and message.
	 */
	private SbtSignUpResponse doSignUp(final SbtSignUpRequestTO sbtRequest) {
		final Response httpResponse = RequestFactory.createRequest(context, "sbt-sign-up", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_SIGN_UP)).build())
				.withBody(sbtRequest, SbtSignUpRequestTO.signUpRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
				.doPost(new BasicRequestHandler());

		SbtSignUpResponse response;

		// The body is read only after a successful HTTP status; for example, a 503 reply gives
		// ERROR_NETWORK_ERROR with "Error code = 503", and its body is never parsed.
		if (httpResponse.isSuccessful()) {
			final SbtSignUpResponseTO responseBody;
			responseBody = httpResponse.body().asCustom(SbtSignUpResponseTO.responseBodyUnmarshaller);

			// A null from the unmarshaller means the body could not be turned into the response
			// object, which is reported apart from a network failure.
			if (responseBody != null) {
				KLog.i(this, TAG, "SBT SignUp request was completed. Response was " + responseBody);
				// The raw server status is translated by SbtSignUpResponseStatusTO.parseStatusTO,
				// and the server's message is passed through unchanged.
				response = new SbtSignUpResponse(SbtSignUpResponseStatusTO.parseStatusTO(responseBody.getStatus()), responseBody.getStatusMessage());
			} else {
				KLog.e(this, TAG, "Could not parse response from server on a sbt signUp call");
				response = new SbtSignUpResponse(SbtSignUpResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt signUp call");
			}
		} else {
			KLog.e(this, TAG, "Error while trying to connect to server to sbt sign up. Error code = " + httpResponse.code());
			response = new SbtSignUpResponse(SbtSignUpResultStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt sign up. Error code = " + httpResponse.code());
		}

		return response;
	}

	/**
	 * E-mail and password sign-in: the converter puts the e-mail into the request's user field
	 * with platform SBT, then doSignIn posts it and handles storing the profile.
	 */
	public SbtSignInResponse signIn(final String email, final String pass) {
		KLog.i(this, TAG, "About to perform SBT signIn with email = {0}", email);

		SbtSignInResponse response;
		try {
			response = doSignIn(SbtSignInRequestTO.buildFromSbtSignInRequest(email, pass, userInfoProvider.getUserInfo()));
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT signIn. Error: {0}", e.getMessage());
			response = new SbtSignInResponse(SbtSignInResultStatus.UNKNOWN_ERROR, "Unknown error happened trying to perform signIn. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Facebook sign-in: the token, Facebook id and e-mail are packed with platform FACEBOOK and no
	 * password, then follow the same doSignIn path and UNKNOWN_ERROR fallback as signIn.
	 */
	public SbtSignInResponse signInWithFacebook(String fbToken, String fbId, String fbEmail) {
		KLog.i(this, TAG, "About to perform SBT signIn with facebokId = {0}, email = {1}", fbId, fbEmail);

		SbtSignInResponse response;
		try {
			response = doSignIn(SbtSignInRequestTO.buildFromSbtSignInRequestWithFacebook(fbToken, fbId, fbEmail, userInfoProvider.getUserInfo()));
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT signIn. Error: {0}", e.getMessage());
			response = new SbtSignInResponse(SbtSignInResultStatus.UNKNOWN_ERROR, "Unknown error happened trying to perform signIn. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Same three-way mapping as doSignUp, plus one extra rule on success: a sign-in counts only if
	 * the server also returned an account profile, which is stored before the response is built.
	 * Exceptions are left to the calling method's handler.
	 */
	private SbtSignInResponse doSignIn(final SbtSignInRequestTO sbtRequest) {
		final Response httpResponse = RequestFactory.createRequest(context, "sbt-sign-in", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_SIGN_IN)).build())
				.withBody(sbtRequest, SbtSignInRequestTO.signInRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
				.doPost(new BasicRequestHandler());

		SbtSignInResponse response;

		if (httpResponse.isSuccessful()) {
			final SbtSignInResponseTO responseBody;
			responseBody = httpResponse.body().asCustom(SbtSignInResponseTO.responseBodyUnmarshaller);

			if (responseBody != null) {
				KLog.i(this, TAG, "SBT SignIn request was completed. Response was " + responseBody);
				SbtSignInResultStatus signInStatus = SbtSignInResultStatusTO.parseStatusTO(responseBody.getStatus());

				// SUCCESS without a profile is downgraded to ERROR_PARSING_SERVER_RESPONSE, so a
				// caller never receives SUCCESS with a null profile, and the stored profile is not
				// overwritten.
				if (signInStatus == SbtSignInResultStatus.SUCCESS) {
					if (responseBody.getAccountProfile() != null) {
						KLog.i(this, TAG, "Saving account profile");
						// Stored before the response object is created; if storing throws, the
						// caller's catch turns the whole sign-in into UNKNOWN_ERROR even though
						// the server reported success.
						profileStore.setAccountProfile(responseBody.getAccountProfile());
						response = new SbtSignInResponse()
								.withStatus(signInStatus)
								.withStatusMessage(responseBody.getStatusMessage())
								.withAccountProfile(responseBody.getAccountProfile());
					} else {
						response = new SbtSignInResponse().withStatus(SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE)
								.withStatusMessage("Error parsing server response");
					}
				} else {
					// Every non-success status is passed through with the server's message and
					// leaves the stored profile untouched.
					response = new SbtSignInResponse()
							.withStatus(signInStatus)
							.withStatusMessage(responseBody.getStatusMessage());
				}
			} else {
				KLog.e(this, TAG, "Could not parse response from server on a sbt signIn call");
				response = new SbtSignInResponse(SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt signIn call");
			}
		} else {
			KLog.e(this, TAG, "Error while trying to connect to server to sbt sign in. Error code = " + httpResponse.code());
			response = new SbtSignInResponse(SbtSignInResultStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt sign in. Error code = " + httpResponse.code());
		}

		return response;
	}

	/**
	 * Fetches the profile only for a logged-in user, judged by whether a token is stored. Unlike
	 * sign-up and sign-in, request building, posting and response mapping all sit inline inside
	 * one try, so any failure there becomes UNKNOWN_ERROR.
	 */
	public SbtGetProfileResponse getProfile() {
		KLog.i(this, TAG, "About to perform SBT getUserProfile");

		SbtGetProfileResponse response;
		try {

			final String token = tokenStore.getToken();
			// A null or empty token returns ERROR_NOT_LOGGED_IN at once; no user info is read and
			// no request is sent. The body built below carries only the install id and user id.
			if (token != null && !token.isEmpty()) {
				final UserInfo userInfo = userInfoProvider.getUserInfo();

				final SbtGetProfileRequestTO sbtRequest = new SbtGetProfileRequestTO();
				sbtRequest.setAppInstallId(userInfo.getAppInstallId());
				sbtRequest.setUserId(userInfo.getUserId());

				final Response httpResponse = RequestFactory.createRequest(context, "sbt-get-profile", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_GET_PROFILE)).build())
						.withBody(sbtRequest,
								SbtGetProfileRequestTO.requestTOJsonBodyMarshaller,
								CompressPolicy.GZIP_IF_BETTER)
						.doPost(new BasicRequestHandler());

				if (httpResponse.isSuccessful()) {
					final SbtGetProfileResponseTO responseTO = httpResponse.body().asCustom(SbtGetProfileResponseTO.responseBodyUnmarshaller);

					if (responseTO != null) {
						KLog.i(this, TAG, "SBT getProfile request was completed. Response was " + responseTO);
						SbtGetProfileResultStatus status = SbtGetProfileResponseStatusTO.parseStatusTO(responseTO.getStatus());

						// Only SUCCESS carries a profile, assembled by buildSbtProfile from the
						// response, plus the user hash. Any other status returns just the status
						// and message, so callers must check the status before reading the
						// profile.
						if (status == SbtGetProfileResultStatus.SUCCESS) {
							response = new SbtGetProfileResponse()
									.withProfile(SbtGetProfileResponseTO.buildSbtProfile(responseTO))
									.withUserHash(responseTO.getUserHash())
									.withStatus(status)
									.withStatusMessage(responseTO.getStatusMessage());
						} else {
							response = new SbtGetProfileResponse()
									.withStatus(status)
									.withStatusMessage(responseTO.getStatusMessage());
						}
					} else {
						KLog.e(this, TAG, "Could not parse response from server on a sbt get profile call");
						response = new SbtGetProfileResponse(SbtGetProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE,
								"Could not parse response from server on a sbt get profile call");
					}

				} else {
					KLog.e(this, TAG, "Error while trying to connect to server to sbt get profile. Error code = " + httpResponse.code());
					response = new SbtGetProfileResponse(SbtGetProfileResultStatus.ERROR_NETWORK_ERROR,
							"Error while trying to connect to server to sbt get profile. Error code = " + httpResponse.code());
				}
			} else {
				response = new SbtGetProfileResponse()
						.withStatus(SbtGetProfileResultStatus.ERROR_NOT_LOGGED_IN)
						.withStatusMessage("Needs to perform log in before fetching SBT profile");
			}

		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT getProfile. Error: {0}", e.getMessage());
			response = new SbtGetProfileResponse(SbtGetProfileResultStatus.UNKNOWN_ERROR,
					"Unknown error happened trying to perform getProfile. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Posts the e-mail with the install id and user id and returns the server's converted status
	 * and message. Besides reading the user info, no local state is read or written.
	 */
	public SbtForgotPasswordResponse forgotPassword(final String email) {
		KLog.i(this, TAG, "About to perform SBT forgot password");

		SbtForgotPasswordResponse response;
		try {
			final UserInfo userInfo = userInfoProvider.getUserInfo();

			final SbtForgotPasswordRequestTO sbtRequest = new SbtForgotPasswordRequestTO();
			sbtRequest.setAppInstallId(userInfo.getAppInstallId());
			sbtRequest.setUserId(userInfo.getUserId());
			sbtRequest.setEmail(email);

			final Response httpResponse = RequestFactory.createRequest(context, "sbt-forgot-password", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_FORGOT_PASSWORD)).build())
					.withBody(sbtRequest,
							SbtForgotPasswordRequestTO.requestTOJsonBodyMarshaller,
							CompressPolicy.GZIP_IF_BETTER)
					.doPost(new BasicRequestHandler());

			if (httpResponse.isSuccessful()) {
				final SbtForgotPasswordResponseTO responseTO = httpResponse.body().asCustom(SbtForgotPasswordResponseTO.responseBodyUnmarshaller);

				if (responseTO != null) {
					KLog.i(this, TAG, "SBT forgot password request was completed. Response was " + responseTO);
					SbtForgotPasswordResultStatus status = SbtForgotPasswordResultStatusTO.parseStatusTO(responseTO.getStatus());
					response = new SbtForgotPasswordResponse(status, responseTO.getStatusMessage());
				} else {
					KLog.e(this, TAG, "Could not parse response from server on a sbt forgot password call");
					response = new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.ERROR_PARSING_SERVER_RESPONSE,
							"Could not parse response from server on a sbt forgot password call");
				}

			} else {
				KLog.e(this, TAG, "Error while trying to connect to server to sbt forgot password. Error code = " + httpResponse.code());
				response = new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.ERROR_NETWORK_ERROR,
						"Error while trying to connect to server to sbt forgot password. Error code = " + httpResponse.code());
			}
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT forgot password. Error: {0}", e.getMessage());
			response = new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.UNKNOWN_ERROR,
					"Unknown error happened trying to perform forgot password. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Which fields are sent is decided by
	 * SbtUpdateProfileRequestTO.buildFromSbtUpdateProfileRequest from the request and user info.
	 * The result is only a status and message, and this method stores nothing locally.
	 */
	public SbtUpdateProfileResponse updateProfile(SbtUpdateProfileRequest request) {
		KLog.i(this, TAG, "About to perform SBT update profile for request: {}", request);

		SbtUpdateProfileResponse response;
		try {
			final UserInfo userInfo = userInfoProvider.getUserInfo();
			final SbtUpdateProfileRequestTO requestTO = SbtUpdateProfileRequestTO.buildFromSbtUpdateProfileRequest(request, userInfo);

			final Response httpResponse = RequestFactory.createRequest(context, "sbt-update-profile", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_UPDATE_PROFILE)).build())
					.withBody(requestTO,
							SbtUpdateProfileRequestTO.requestTOJsonBodyMarshaller,
							CompressPolicy.GZIP_IF_BETTER)
					.doPost(new BasicRequestHandler());

			if (httpResponse.isSuccessful()) {
				final SbtUpdateProfileResponseTO responseTO = httpResponse.body().asCustom(SbtUpdateProfileResponseTO.responseBodyUnmarshaller);

				if (responseTO != null) {
					KLog.i(this, TAG, "SBT update profile request was completed. Response was " + responseTO);
					SbtUpdateProfileResultStatus status = SbtUpdateProfileResultStatusTO.parseStatusTO(responseTO.getStatus());
					response = new SbtUpdateProfileResponse(status, responseTO.getStatusMessage());
				} else {
					KLog.e(this, TAG, "Could not parse response from server on a sbt update profile call");
					response = new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE,
							"Could not parse response from server on a sbt update profile call");
				}

			} else {
				KLog.e(this, TAG, "Error while trying to connect to server to sbt update profile. Error code = " + httpResponse.code());
				response = new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.ERROR_NETWORK_ERROR,
						"Error while trying to connect to server to sbt update profile. Error code = " + httpResponse.code());
			}
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT update profile. Error: {0}", e.getMessage());
			response = new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.UNKNOWN_ERROR,
					"Unknown error happened trying to perform update profile. Error: " + e.getMessage());
		}

		return response;
	}

	/**
	 * Asks the server about an e-mail address; besides status and message, a parsed reply also
	 * carries a platform value taken from the response.
	 */
	public SbtVerifyEmailResponse verifyEmail(String email) {
		KLog.i(this, TAG, "About to perform SBT verify email for email = {0}", email);

		SbtVerifyEmailResponse response;
		try {
			final UserInfo userInfo = userInfoProvider.getUserInfo();

			final SbtVerifyEmailRequestTO sbtRequest = new SbtVerifyEmailRequestTO();
			sbtRequest.setAppInstallId(userInfo.getAppInstallId());
			sbtRequest.setUserId(userInfo.getUserId());
			sbtRequest.setEmail(email);

			final Response httpResponse = RequestFactory.createRequest(context, "sbt-verify-email", new BasicUrlBuilder(urlProvider.buildUrl(Endpoint.SBT_VERIFY_EMAIL)).build())
					.withBody(sbtRequest,
							SbtVerifyEmailRequestTO.requestTOJsonBodyMarshaller,
							CompressPolicy.GZIP_IF_BETTER)
					.doPost(new BasicRequestHandler());

			if (httpResponse.isSuccessful()) {
				final SbtVerifyEmailResponseTO responseTO = httpResponse.body().asCustom(SbtVerifyEmailResponseTO.responseBodyUnmarshaller);

				if (responseTO != null) {
					KLog.i(this, TAG, "SBT verify email request was completed. Response was " + responseTO);
					SbtVerifyEmailResponseStatus status = SbtVerifyEmailResultStatusTO.parseStatusTO(responseTO.getStatus());
					// Only this branch supplies the platform; the parse-error, network-error and
					// exception results use the two-argument constructor, which takes no platform.
					response = new SbtVerifyEmailResponse(status, responseTO.getStatusMessage(), responseTO.getPlatform());
				} else {
					KLog.e(this, TAG, "Could not parse response from server on a sbt verify email call");
					response = new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.ERROR_PARSING_SERVER_RESPONSE,
							"Could not parse response from server on a sbt verify email call");
				}

			} else {
				KLog.e(this, TAG, "Error while trying to connect to server to sbt verify email. Error code = " + httpResponse.code());
				response = new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.ERROR_NETWORK_ERROR,
						"Error while trying to connect to server to sbt verify email. Error code = " + httpResponse.code());
			}
		} catch (Exception e) {
			KLog.e(this, TAG, "Unknown error happened while performing SBT verify email. Error: {0}", e.getMessage());
			response = new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.UNKNOWN_ERROR,
					"Unknown error happened trying to perform verify email. Error: " + e.getMessage());
		}

		return response;
	}
}
