/*
 * Response holder that adds a change-password outcome to the inherited authentication status; the
 * status is null until setStatus runs.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class ChangePasswordResponseTO extends AuthenticationStatusHolder {

    private ChangePasswordStatusTO status;

    public ChangePasswordStatusTO getStatus() {
        return status;
    }

    public void setStatus(ChangePasswordStatusTO status) {
        this.status = status;
    }
}
