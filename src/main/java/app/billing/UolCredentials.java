/*
 * Wraps a single access token as LoginCredentials for the UOL platform; it has the same shape as
 * FacebookCredentials and differs only in the platform id it returns.
 */
package app.billing;

import android.text.TextUtils;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;

import java.util.HashMap;
import java.util.Map;

public class UolCredentials implements LoginCredentials {

    private final String accessToken;
    private final Map<String, String> credentials;
    private final Map<String, String> extraInfo = new HashMap<String, String>();

    public UolCredentials(String accessToken) {
        this.accessToken = accessToken;
        this.credentials = new HashMap<String, String>();
        // Stored under access_token even when the token is null, so the key is always present.
        this.credentials.put("access_token", accessToken);
    }

    @Override
    public Integer getAuthenticationPlatformId() {
        return AuthenticationPlatform.UOL.getId();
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
        // A null or zero-length token fails; a token of only whitespace passes, because
        // TextUtils.isEmpty does not trim.
        return isNotEmpty(accessToken);
    }

    public boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
