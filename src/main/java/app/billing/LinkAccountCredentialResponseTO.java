/*
 * Response holder for a credential-link call: it adds a LinkAccountCredentialOperationStatus to
 * the fields inherited from AuthenticationStatusHolder, read and written through a plain getter
 * and setter.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class LinkAccountCredentialResponseTO extends AuthenticationStatusHolder {

    private LinkAccountCredentialOperationStatus linkAccountCredentialOperationStatus;

    public LinkAccountCredentialOperationStatus getLinkAccountCredentialOperationStatus() {
        return linkAccountCredentialOperationStatus;
    }

    public void setLinkAccountCredentialOperationStatus(
            LinkAccountCredentialOperationStatus linkAccountCredentialOperationStatus) {
        this.linkAccountCredentialOperationStatus = linkAccountCredentialOperationStatus;
    }
}
