package app.billing;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request body sent to the server to verify an SBT e-mail.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtVerifyEmailRequestTO {

	public static RequestBodyMarshaller<SbtVerifyEmailRequestTO> requestTOJsonBodyMarshaller =
			new JsonBodyMarshaller<SbtVerifyEmailRequestTO>();

	/**
	 * This class has no builder, unlike the other SBT requests, so callers set all three fields
	 * through the setters.
	 */
	private String appInstallId;
	private String userId;
	private String email;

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
}
