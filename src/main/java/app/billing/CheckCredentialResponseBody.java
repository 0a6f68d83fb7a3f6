package app.billing;

import com.drabeza.kiwi.sdk.auth.model.to.CheckCredentialStatusTO;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * The server's answer to whether a credential exists: a status and a message.
 */
@KeepGettersSetters
public class CheckCredentialResponseBody {

    /**
     * Both fields stay null when the server omits them, so check status for null before branching
     * on it.
     */
    private CheckCredentialStatusTO status;
    private String message;

    public CheckCredentialStatusTO getStatus() {
        return status;
    }

    public void setStatus(CheckCredentialStatusTO status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
