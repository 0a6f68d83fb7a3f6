/*
 * Copies the user info, scenario, shared and private settings, and subscriptions of an
 * InstallResponse into one UserProfileTO. Each value is assigned by reference. build returns the
 * same instance every time, so a second fromInstallResponse call overwrites all five fields.
 */
package app.billing;

import com.drabeza.kiwi.sdk.user.model.InstallResponse;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;

public class UserProfileBuilder {
    private UserProfileTO profile = new UserProfileTO();

    public static UserProfileBuilder create() {
        return new UserProfileBuilder();
    }

    private UserProfileBuilder() {
    }

    public UserProfileBuilder fromInstallResponse(InstallResponse installResponse) {
        profile.setUserInfo(installResponse.getUserInfo());
        profile.setScenario(installResponse.getScenario());
        profile.setSharedSettings(installResponse.getSharedSettings());
        profile.setPrivateSettings(installResponse.getPrivateSettings());
        profile.setSubscriptions(installResponse.getSubscriptions());
        return this;
    }

    public UserProfileTO build() {
        return profile;
    }
}
