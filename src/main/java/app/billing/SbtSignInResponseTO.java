/*
 * Data holder for a sign-in response: a static JSON unmarshaller turns a response body into an
 * instance, and callers read the status, message, account profile and subscription-link status
 * through the getters.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignInResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SbtSignInResponseTO {

    /**
     * Shared, non-final JSON unmarshaller bound to this class, so a response body can be turned
     * into an instance with one call.
     */
    public static ResponseBodyUnmarshaller<SbtSignInResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
            SbtSignInResponseTO.class);

    private SbtSignInResultStatusTO status;

    private String statusMessage;

    private AccountProfile accountProfile;

    /**
     * Outcome of linking a subscription during sign-in; stays null if the body carries no such
     * value.
     */
    private LinkSubscriptionOperationStatus linkSubscriptionOperationStatus;

    public SbtSignInResultStatusTO getStatus() {

        return status;

    }

    public void setStatus(final SbtSignInResultStatusTO status) {

        this.status = status;

    }

    public String getStatusMessage() {

        return statusMessage;

    }

    public void setStatusMessage(final String statusMessage) {

        this.statusMessage = statusMessage;

    }

    public AccountProfile getAccountProfile() {

        return accountProfile;

    }

    public void setAccountProfile(final AccountProfile accountProfile) {

        this.accountProfile = accountProfile;

    }

    public LinkSubscriptionOperationStatus getLinkSubscriptionOperationStatus() {

        return linkSubscriptionOperationStatus;

    }

    public void setLinkSubscriptionOperationStatus(final LinkSubscriptionOperationStatus linkSubscriptionOperationStatus) {

        this.linkSubscriptionOperationStatus = linkSubscriptionOperationStatus;

    }

    @Override
    public String toString() {

        // Only status and statusMessage appear here, so the account profile and subscription-link
        // status are kept out of log output.
        return "SbtSignInResponseTO{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';

    }

}
