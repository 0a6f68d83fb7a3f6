package app.billing;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignUpResponseStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Response body of the SBT sign-up call, parsed from JSON.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtSignUpResponseTO {

	/**
	 * Shared, non-final unmarshaller bound to this class; reassigning it changes parsing for every
	 * caller.
	 */
	public static ResponseBodyUnmarshaller<SbtSignUpResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
			SbtSignUpResponseTO.class);

	/**
	 * Both fields stay null unless the unmarshaller or a setter fills them.
	 */
	private SbtSignUpResponseStatusTO status;
	private String statusMessage;

	public SbtSignUpResponseStatusTO getStatus() {
		return status;
	}

	public void setStatus(SbtSignUpResponseStatusTO status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Only status and statusMessage are printed.
	 */
	@Override
	public String toString() {
		return "SbtSignUpResponseTO{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';
	}
}
