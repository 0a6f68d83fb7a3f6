package app.billing;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtForgotPasswordResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Response body of the SBT forgot-password call, parsed from JSON.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtForgotPasswordResponseTO {

	public static ResponseBodyUnmarshaller<SbtForgotPasswordResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
			SbtForgotPasswordResponseTO.class);

	/**
	 * Field and setter names must match the JSON keys; the annotations keep them through
	 * shrinking.
	 */
	private SbtForgotPasswordResultStatusTO status;
	/**
	 * statusMessage is server text and may be null, so branch on status instead.
	 */
	private String statusMessage;

	public SbtForgotPasswordResultStatusTO getStatus() {
		return status;
	}

	public void setStatus(SbtForgotPasswordResultStatusTO status) {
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
		return "SbtForgotPasswordResponseTO{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';
	}
}
