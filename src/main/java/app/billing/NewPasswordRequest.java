/*
 * Request body that carries a new password, set either through the setter or the chainable
 * withNewPassword.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class NewPasswordRequest {

    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Mutates and returns this same instance rather than a copy.
     */
    public NewPasswordRequest withNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
