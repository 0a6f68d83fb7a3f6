/*
 * Request body that carries a single email address, set either through the setter or the chainable
 * withEmail.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class EmailRequest {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Mutates and returns this same instance rather than a copy, so chained calls all change one
     * object.
     */
    public EmailRequest withEmail(String email) {
        this.email = email;
        return this;
    }
}
