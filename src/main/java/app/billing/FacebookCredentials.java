/*
 * Wraps a single access token as LoginCredentials for the FACEBOOK platform; the token goes into
 * the credential map under access_token, and extraInfo starts out empty.
 */
package app.billing;

import android.text.TextUtils;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;

import java.util.HashMap;
import java.util.Map;

public class FacebookCredentials implements LoginCredentials {

    private final String accessToken;
    private final Map<String, String> credentials;
    private final Map<String, String> extraInfo = new HashMap<String, String>();

    public FacebookCredentials(String accessToken) {
        this.accessToken = accessToken;
        this.credentials = new HashMap<String, String>();
        this.credentials.put("access_token", accessToken);
    }

    @Override
    public Integer getAuthenticationPlatformId() {
        return AuthenticationPlatform.FACEBOOK.getId();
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
        // TextUtils.isEmpty treats both null and "" as empty, so either makes these credentials
        // invalid; a token made only of spaces still passes.
        return isNotEmpty(accessToken);
    }

    public boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
