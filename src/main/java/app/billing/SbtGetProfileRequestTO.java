/*
 * Carries the app install id and user id that SbtAuthClient.getProfile posts, turned into JSON by
 * the shared static marshaller below.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request body sent to the server to fetch the SBT profile.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtGetProfileRequestTO {

	/**
	 * One marshaller instance is shared by every request of this type.
	 */
	public static RequestBodyMarshaller<SbtGetProfileRequestTO> requestTOJsonBodyMarshaller =
			new JsonBodyMarshaller<SbtGetProfileRequestTO>();

	private String appInstallId;
	private String userId;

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
}
