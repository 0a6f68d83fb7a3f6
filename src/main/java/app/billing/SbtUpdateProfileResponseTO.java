package app.billing;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtUpdateProfileResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Response body of the SBT update-profile call, parsed from JSON.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtUpdateProfileResponseTO {

	/**
	 * Shared, non-final unmarshaller bound to this class; reassigning it changes parsing for every
	 * caller.
	 */
	public static ResponseBodyUnmarshaller<SbtUpdateProfileResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
			SbtUpdateProfileResponseTO.class);

	/**
	 * Both fields stay null unless the unmarshaller or a setter fills them.
	 */
	private SbtUpdateProfileResultStatusTO status;
	private String statusMessage;

	public SbtUpdateProfileResultStatusTO getStatus() {
		return status;
	}

	public void setStatus(SbtUpdateProfileResultStatusTO status) {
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
		return "SbtUpdateProfileResponseTO{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';
	}
}
