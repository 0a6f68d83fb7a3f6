/*
 * Holds the parsed result of starting an authentication flow: a status, a status message and an
 * authentication URL. Instances are filled from a JSON body through the shared static unmarshaller
 * and read through the getters.
 */
package app.billing;

import com.drabeza.kiwi.sdk.auth.uol.model.to.UolStartAuthenticationResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class StartAuthenticationResponse {

    /**
     * One unmarshaller bound to this class is shared by every caller that parses a response body
     * into it.
     */
    public static ResponseBodyUnmarshaller<StartAuthenticationResponse> responseBodyUnmarshaller
            = new JsonBodyUnmarshaller<>(StartAuthenticationResponse.class);

    private UolStartAuthenticationResultStatusTO status;

    private String statusMessage;

    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public UolStartAuthenticationResultStatusTO getStatus() {
        return status;
    }

    public void setStatus(UolStartAuthenticationResultStatusTO status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // The text labels the object as UolStartAuthenticationFlowResponseTO rather than this
        // class name, which matters when searching logs for it.
        return "UolStartAuthenticationFlowResponseTO{"
                + "status=" + status
                + ", statusMessage='" + statusMessage + '\''
                + ", authUrl='" + authUrl + '\''
                + '}';
    }
}
