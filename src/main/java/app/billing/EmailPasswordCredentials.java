/*
 * Wraps an email and password as LoginCredentials for the EMAIL_PASSWORD platform, building the
 * credential map and the extra-info map once in the constructor.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;

import java.util.HashMap;
import java.util.Map;

public class EmailPasswordCredentials implements LoginCredentials {

    private final String email;
    private final String password;
    private Map<String, String> credentials;
    private Map<String, String> extraInfo;

    public EmailPasswordCredentials(String email, String password) {
        // The short form passes no email language and a false flag, so extraInfo ends up empty.
        this(email, password, null, false);
    }

    public EmailPasswordCredentials(String email, String password, String emailLanguage, boolean sendEmail) {
        this.email = email;
        this.password = password;

        this.credentials = new HashMap<String, String>();
        this.credentials.put("email", email);
        this.credentials.put("password", password);

        this.extraInfo = new HashMap<String, String>();
        if (emailLanguage != null) {
            this.extraInfo.put("email_language", emailLanguage);
        }
        // The flag is stored as the string "true"; when it is false the send_password key is left
        // out rather than set to false.
        if (sendEmail) {
            this.extraInfo.put("send_password", Boolean.TRUE.toString());
        }
    }

    @Override
    public Integer getAuthenticationPlatformId() {
        return AuthenticationPlatform.EMAIL_PASSWORD.getId();
    }

    @Override
    public Map<String, String> getCredentials() {
        return this.credentials;
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean isValid() {
        // Both values must be non-null and contain something other than whitespace, so an email of
        // "  " fails while a password of " a " passes.
        return email != null && password != null && !email.trim().isEmpty() && !password.trim().isEmpty();
    }
}
