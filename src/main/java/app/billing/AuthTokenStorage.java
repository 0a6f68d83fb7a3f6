/*
 * Keeps one string token in the app-private "kiwi_local_preferences" file, keyed by the enum
 * constant's name; the getter returns null until a token is set.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthTokenStorage {

    public enum AuthTokenKey {
        AUTHENTICATION_TOKEN
    }

    private final Context context;
    private final SharedPreferences preferences;

    public AuthTokenStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public String getAuthenticationToken() {
        return preferences.getString(AuthTokenKey.AUTHENTICATION_TOKEN.name(), null);
    }

    /**
     * commit() writes to disk before returning; storing null removes the entry.
     */
    public void setAuthenticationToken(String authTokenValue) {
        preferences.edit()
                .putString(AuthTokenKey.AUTHENTICATION_TOKEN.name(), authTokenValue)
                .commit();
    }
}
