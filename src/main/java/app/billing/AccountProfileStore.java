package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.JsonUtils;

/**
 * Keeps the signed-in account's profile as JSON in "kiwi_local_preferences"; saving null clears it.
 */
public class AccountProfileStore {

    private static final String ACCOUNT_PROFILE_KEY = "ACCOUNT_PROFILE";

    private final SharedPreferences preferences;

    public AccountProfileStore(Context context) {
        // This file is shared with IdentifierStore, so ACCOUNT_PROFILE must stay distinct from
        // every StoreKey name and its "_last" form.
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Null when none is stored or it cannot be read.
     */
    public AccountProfile loadAccountProfile() {
        return JsonUtils.readValue(preferences.getString(ACCOUNT_PROFILE_KEY, null), AccountProfile.class);
    }

    public void saveAccountProfile(AccountProfile profile) {
        if (profile == null) {
            preferences.edit().remove(ACCOUNT_PROFILE_KEY).apply();
        } else {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a load right after the save sees the new profile.
            preferences.edit().putString(ACCOUNT_PROFILE_KEY, JsonUtils.writeValueAsString(profile)).apply();
        }
    }
}
