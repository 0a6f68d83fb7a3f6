/*
 * Describes the reply to a magic-token sign-in. The static unmarshaller builds an instance from
 * the response body through a JsonBodyUnmarshaller bound to this class. MagicTokenAuthenticator
 * then reads the status, message and account profile from it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.auth.magictoken.model.to.MagicTokenSignInStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class MagicTokenSignInResponseBody {

    public static final ResponseBodyUnmarshaller<MagicTokenSignInResponseBody> unmarshaller = new JsonBodyUnmarshaller<>(MagicTokenSignInResponseBody.class);

    /**
     * Raw server status; MagicTokenAuthenticator converts it with
     * MagicTokenSignInStatusTO.parseStatusTO before any caller sees it.
     */
    private MagicTokenSignInStatusTO status;
    private String statusMessage;
    private AccountProfile accountProfile;

    /**
     * May be null even when the status is SUCCESS; MagicTokenAuthenticator then logs a warning and
     * saves nothing.
     */
    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public MagicTokenSignInStatusTO getStatus() {
        return status;
    }

    public void setStatus(MagicTokenSignInStatusTO status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Labelled MagicTokenSignInResponseTO; this is the text MagicTokenAuthenticator logs after
        // a completed call, and it includes the whole account profile.
        return "MagicTokenSignInResponseTO{" +
                "accountProfile=" + accountProfile +
                ", statusMessage='" + statusMessage + '\'' +
                ", status=" + status +
                '}';
    }
}
