/*
 * Read-only form of the server reply to a Tim start-authentication call, filled by the static JSON
 * unmarshaller and read by TimAuthenticationFlow.
 */
package app.billing;

import com.drabeza.kiwi.sdk.auth.tim.model.to.TimStartAuthenticationOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class TimStartAuthenticationResponseTO {

    /**
     * TimAuthenticationFlow uses this to turn the response body into an instance.
     */
    public static final JsonBodyUnmarshaller<TimStartAuthenticationResponseTO> unmarshaller = new JsonBodyUnmarshaller<>(TimStartAuthenticationResponseTO.class);

    private TimStartAuthenticationOperationStatusTO status;

    private String statusMessage;

    /**
     * Passed on unchanged as the auth URL in the flow's start response.
     */
    private String authUrl;

    public TimStartAuthenticationOperationStatusTO getStatus() {

        return status;

    }

    public String getStatusMessage() {

        return statusMessage;

    }

    public String getAuthUrl() {

        return authUrl;

    }

}
