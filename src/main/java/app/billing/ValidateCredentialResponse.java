/*
 * Response holder that adds a credential validation outcome to the inherited authentication
 * status; the status is null until set.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class ValidateCredentialResponse extends AuthenticationStatusHolder {

    private ValidateCredentialStatus status;

    public ValidateCredentialStatus getStatus() {
        return status;
    }

    public void setStatus(ValidateCredentialStatus status) {
        this.status = status;
    }
}
