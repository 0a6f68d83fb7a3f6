/*
 * Response holder that adds a password-recovery outcome to the inherited authentication status;
 * the status is null until setStatus runs.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class EmailRecoveryResponse extends AuthenticationStatusHolder {

    private RecoverPasswordStatus status;

    public RecoverPasswordStatus getStatus() {
        return status;
    }

    public void setStatus(RecoverPasswordStatus status) {
        this.status = status;
    }
}
