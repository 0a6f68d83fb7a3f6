/*
 * Request body that carries a new email address and the language for the email, filled through
 * setters or the chainable with methods.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class EmailUpdateRequest {

    private String email;
    private String emailLanguage;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailLanguage() {
        return emailLanguage;
    }

    public void setEmailLanguage(String emailLanguage) {
        this.emailLanguage = emailLanguage;
    }

    /**
     * Both with methods mutate and return this same instance, so a chain such as withEmail then
     * withEmailLanguage fills one object; either value may stay null if not set.
     */
    public EmailUpdateRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    public EmailUpdateRequest withEmailLanguage(String emailLanguage) {
        this.emailLanguage = emailLanguage;
        return this;
    }
}
