/*
 * Result of linking a user's account to an existing subscription. It adds the link operation
 * status to the authentication status inherited from AuthenticationStatusHolder.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
/**
 * Operation result of an operation to link a user's account to an existing subscription
 */
public class LinkSubscriptionWithAccountResult extends AuthenticationStatusHolder {
    /**
     * Stays null until set through the setter below.
     */
    private LinkSubscriptionOperationStatus linkSubscriptionWithAccountOperationStatus;

    public LinkSubscriptionOperationStatus getLinkSubscriptionWithAccountOperationStatus() {
        return linkSubscriptionWithAccountOperationStatus;
    }

    public void setLinkSubscriptionWithAccountOperationStatus(LinkSubscriptionOperationStatus linkSubscriptionWithAccountOperationStatus) {
        this.linkSubscriptionWithAccountOperationStatus = linkSubscriptionWithAccountOperationStatus;
    }
}
