/*
 * Stores app and device values in a private SharedPreferences file, keyed by PreferenceKey names.
 * Each key has two slots, the plain name and the name with a _last suffix, for string or long
 * values. saveInstallInfo writes a random install id and the install time, and hasInstallId
 * reports whether an id exists.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

public class KiwiPreferenceStore {

    private SharedPreferences preferences;

    public KiwiPreferenceStore(Context context) {
        // Every instance opens the same named file, so separate stores share their values;
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    /**
     * This method sets AppInstallId and AppInstalledAt.
     **/
    public void saveInstallInfo() {
        // Each call overwrites any earlier id and timestamp, so hasInstallId is what lets a caller
        // keep an id once it exists.
        InstallIdGenerator generator = new InstallIdGenerator();
        setValue(PreferenceKey.APP_INSTALL_ID, generator.generateId());
        // Stored as milliseconds since the epoch.
        setLongValue(PreferenceKey.APP_INSTALLED_AT, new Date().getTime());
    }

    public boolean hasInstallId() {
        return getValue(PreferenceKey.APP_INSTALL_ID) != null;
    }

    public String getValue(PreferenceKey preferenceKey) {
        // Returns null when the key was never written.
        return preferences.getString(preferenceKey.name(), null);
    }

    public Long getLongValue(PreferenceKey preferenceKey) {
        // Returns 0 when the key was never written, so a missing value and a stored zero look the
        // same.
        return preferences.getLong(preferenceKey.name(), 0);
    }

    public Long getLastLongValue(PreferenceKey preferenceKey) {
        // The _last slot is a separate key; for APP_VERSION it reads APP_VERSION_last.
        return preferences.getLong(preferenceKey.name() + "_last", 0);
    }

    public String getLastValue(PreferenceKey preferenceKey) {
        return preferences.getString(preferenceKey.name() + "_last", null);
    }

    public void setValue(PreferenceKey preferenceKey, String value) {
        // A null value is ignored and the old entry stays; apply updates memory at once and writes
        // the file in the background.
        if (value != null) {
            preferences.edit().putString(preferenceKey.name(), value).apply();
        }
    }

    public void setLongValue(PreferenceKey preferenceKey, Long value) {
        if (value != null) {
            preferences.edit().putLong(preferenceKey.name(), value).apply();
        }
    }

    public void setLastValue(PreferenceKey preferenceKey, String value) {
        if (value != null) {
            preferences.edit().putString(preferenceKey.name() + "_last", value).apply();
        }
    }

    public void setLastLongValue(PreferenceKey preferenceKey, Long value) {
        if (value != null) {
            preferences.edit().putLong(preferenceKey.name() + "_last", value).apply();
        }
    }

    /**
     * Constant names are the stored keys, so renaming a constant leaves earlier stored values
     * unreachable under the new name.
     */
    public enum PreferenceKey {
        APP_INSTALL_ID,
        DEVICE_SYSTEM_NAME,
        DEVICE_SYSTEM_VERSION,
        DEVICE_COUNTRY,
        DEVICE_LANGUAGE,
        DEVICE_TIMEZONE,
        DEVICE_MANUFACTURER,
        DEVICE_MODEL,
        APP_INSTALLED_AT,
        APP_VERSION,
        APP_SCENARIO_ID,
        SCENARIO_LAST_UPDATED_AT,
        APP_SDK_VERSION
    }

    /**
     * Builds each install id from a random UUID; the private constructor still allows the
     * enclosing store to create it.
     */
    final class InstallIdGenerator {
        private InstallIdGenerator() {}

        String generateId() {
            return UUID.randomUUID().toString();
        }
    }
}
