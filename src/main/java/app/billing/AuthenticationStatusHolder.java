/*
 * Mutable holder for a single AuthenticationIntegrationStatus value. It has no logic beyond its
 * getter and setter, and the value is null until the setter is called.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class AuthenticationStatusHolder {

    private AuthenticationIntegrationStatus authenticationIntegrationStatus;

    public void setAuthenticationIntegrationStatus(
            AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        this.authenticationIntegrationStatus = authenticationIntegrationStatus;
    }

    public AuthenticationIntegrationStatus getAuthenticationIntegrationStatus() {
        return authenticationIntegrationStatus;
    }

}
