/*
 * Result of a sign-in call. On top of AuthenticationStatusHolder it carries the sign-in status,
 * the account profile and the outcome of a subscription link. Each of these is a plain nullable
 * field with a getter and a setter.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SignInOperationResponse extends AuthenticationStatusHolder {

    private SignInOperationStatus signInOperationStatus;
    private AccountProfile accountProfile;
    /**
     * Kept separately from signInOperationStatus, so one response reports both outcomes and each
     * must be checked on its own.
     */
    private LinkSubscriptionOperationStatus linkSubscriptionOperationStatus;

    public SignInOperationStatus getSignInOperationStatus() {
        return signInOperationStatus;
    }

    public void setSignInOperationStatus(SignInOperationStatus signInOperationStatus) {
        this.signInOperationStatus = signInOperationStatus;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public LinkSubscriptionOperationStatus getLinkSubscriptionOperationStatus() {
        return linkSubscriptionOperationStatus;
    }

    public void setLinkSubscriptionOperationStatus(LinkSubscriptionOperationStatus linkSubscriptionOperationStatus) {
        this.linkSubscriptionOperationStatus = linkSubscriptionOperationStatus;
    }

    @Override
    public String toString() {
        // Labelled SignInOperationResponseTO and prints every field, including the full account
        // profile.
        return "SignInOperationResponseTO{" +
                "signInOperationStatus=" + signInOperationStatus +
                ", accountProfile=" + accountProfile +
                ", linkSubscriptionOperationStatus=" + linkSubscriptionOperationStatus +
                '}';
    }
}
