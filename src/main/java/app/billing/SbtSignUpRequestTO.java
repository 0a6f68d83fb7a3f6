package app.billing;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request body sent to the server to sign up an SBT user,
 * either with e-mail and password or with Facebook.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtSignUpRequestTO {

	/**
	 * Shared and non-final; reassigning it changes how every sign-up body is written.
	 */
	public static RequestBodyMarshaller<SbtSignUpRequestTO> signUpRequestTORequestBodyMarshaller =
			new JsonBodyMarshaller<SbtSignUpRequestTO>();

	private String appInstallId;
	private String userId;
	private String name;
	private String email;
	/**
	 * Holds the password as given. This class overrides no toString, so printing it shows only the
	 * class name and hash, not the password.
	 */
	private String pass;
	/**
	 * socialId, socialProfileImage and socialAccessToken are never set by
	 * buildFromSbtSignUpRequest; only their setters fill them.
	 */
	private String socialId;
	private SbtSocialPlatform socialPlatform;
	private String socialProfileImage;
	private String socialAccessToken;

	/**
	 * In e-mail sign-up the social fields are unset except for the platform, which is SBT.
	 */
	public static SbtSignUpRequestTO buildFromSbtSignUpRequest(final SbtSignUpRequest request, final UserInfo userInfo) {
		final SbtSignUpRequestTO result = new SbtSignUpRequestTO();
		// The ids come from userInfo and the rest from the request. A null userInfo throws
		// NullPointerException here, and a null request throws it at setName.
		result.setAppInstallId(userInfo.getAppInstallId());
		result.setUserId(userInfo.getUserId());
		result.setName(request.getName());
		result.setEmail(request.getEmail());
		result.setPass(request.getPassword());
		result.setSocialPlatform(SbtSocialPlatform.SBT);
		return result;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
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

	public String getSocialProfileImage() {
		return socialProfileImage;
	}

	public void setSocialProfileImage(String socialProfileImage) {
		this.socialProfileImage = socialProfileImage;
	}

	public String getSocialAccessToken() {
		return socialAccessToken;
	}

	public void setSocialAccessToken(String socialAccessToken) {
		this.socialAccessToken = socialAccessToken;
	}
}
