/*
 * Holds the sign-in fields, filled by one of two static factories depending on whether the user
 * signs in with e-mail and password or with Facebook. The result is then serialized by the static
 * JSON marshaller in SbtAuthClient.doSignIn. The two factories fill different credential fields,
 * and toString hides the secrets.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request body sent to the server to sign in an SBT user,
 * either with e-mail and password or with Facebook.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtSignInRequestTO {

	/**
	 * One JSON marshaller instance is shared by every sign-in request.
	 */
	public static RequestBodyMarshaller<SbtSignInRequestTO> signInRequestTORequestBodyMarshaller =
			new JsonBodyMarshaller<SbtSignInRequestTO>();
	private String user;
	private String pass;
	private String appInstallId;
	private String userId;
	private String email;
	private String socialId;
	private SbtSocialPlatform socialPlatform;
	private String socialAccessToken;


	public static SbtSignInRequestTO buildFromSbtSignInRequest(final String email, final String pass, final UserInfo userInfo) {
		final SbtSignInRequestTO result = new SbtSignInRequestTO();
		result.setUser(email);
		result.setPass(pass);
		result.setAppInstallId(userInfo.getAppInstallId());
		result.setUserId(userInfo.getUserId());
		result.setSocialPlatform(SbtSocialPlatform.SBT);
		return result;
	}

	/**
	 * The e-mail goes into the email field, and user and pass stay null. The Facebook id and token
	 * fill the social fields, with platform FACEBOOK.
	 */
	public static SbtSignInRequestTO buildFromSbtSignInRequestWithFacebook(final String fbToken,
																		   final String fbId,
																		   final String fbEmail,
																		   final UserInfo userInfo) {
		final SbtSignInRequestTO result = new SbtSignInRequestTO();
		result.setEmail(fbEmail);
		result.setAppInstallId(userInfo.getAppInstallId());
		result.setUserId(userInfo.getUserId());
		result.setSocialPlatform(SbtSocialPlatform.FACEBOOK);
		result.setSocialId(fbId);
		result.setSocialAccessToken(fbToken);
		return result;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getAppInstallId() {
		return appInstallId;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public SbtSocialPlatform getSocialPlatform() {
		return socialPlatform;
	}

	public void setSocialPlatform(SbtSocialPlatform socialPlatform) {
		this.socialPlatform = socialPlatform;
	}

	public String getSocialAccessToken() {
		return socialAccessToken;
	}

	public void setSocialAccessToken(final String socialAccessToken) {
		this.socialAccessToken = socialAccessToken;
	}

	/**
	 * Prints every field, but the password and social access token pass through mask, so their
	 * values never appear in the text.
	 */
	@Override
	public String toString() {
		return "SbtSignInRequestTO{" +
				"user='" + user + '\'' +
				", pass='" + mask(pass) + '\'' +
				", appInstallId='" + appInstallId + '\'' +
				", userId='" + userId + '\'' +
				", email='" + email + '\'' +
				", socialId='" + socialId + '\'' +
				", socialPlatform=" + socialPlatform +
				", socialAccessToken='" + mask(socialAccessToken) + '\'' +
				'}';
	}

	/**
	 * Null stays null, so the output still shows whether a secret was set: "secret" prints as
	 * '****', and an unset password prints as 'null'. The mask is the same regardless of length.
	 */
	private static String mask(final String value) {
		return value == null ? null : "****";
	}
}
