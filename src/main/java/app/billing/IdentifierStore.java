package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * The user's identifiers, kept in "kiwi_local_preferences" under the key names, and, under the name
 * plus "_last", the values last sent to the server and the stored profile parts. Identifiers read
 * with get are also cached in memory; evict drops the cached copy and remove the stored one.
 */
public class IdentifierStore {

    private static final String INSTALLED_KEY = "USER_INSTALLED";

    private final SharedPreferences preferences;

    private final Map<StoreKey, String> cache = new ConcurrentHashMap<StoreKey, String>();

    public IdentifierStore(Context context) {
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The stored user id; a new random id is made and stored when there is none yet.
     */
    public Future<String> loadUserId() {
        return TaskExecutor.submit(new Callable<String>() {
            @Override
            public String call() {
                // Locks on the class, not the instance, so two stores cannot both create an id and
                // overwrite each other's.
                synchronized (IdentifierStore.class) {
                    String userId = get(StoreKey.USER_ID);
                    // A blank stored id counts as missing and is replaced.
                    if (userId == null || userId.trim().isEmpty()) {
                        userId = UUID.randomUUID().toString();
                        put(StoreKey.USER_ID, userId);
                    }
                    return userId;
                }
            }
        });
    }

    public String get(StoreKey key) {
        String value = cache.get(key);
        if (value == null) {
            // Only non-null values are cached, so a missing key is read from preferences again on
            // every call.
            value = preferences.getString(key.name(), null);
            if (value != null) {
                cache.put(key, value);
            }
        }
        return value;
    }

    public void put(StoreKey key, String value) {
        // Null is ignored and does not delete the key; use remove for that.
        if (value != null) {
            cache.put(key, value);
            preferences.edit().putString(key.name(), value).apply();
        }
    }

    public void remove(StoreKey key) {
        // Only the stored copy is removed. get keeps returning the cached value until evict is
        // called.
        preferences.edit().remove(key.name()).apply();
    }

    public void evict(StoreKey key) {
        cache.remove(key);
    }

    public String getValue(StoreKey key) {
        return preferences.getString(key.name() + "_last", null);
    }

    /**
     * Same as setLastValue: both write the "_last" key.
     */
    public void setValue(StoreKey key, String value) {
        setLastValue(key, value);
    }

    public void setLastValue(StoreKey key, String value) {
        if (value != null) {
            preferences.edit().putString(key.name() + "_last", value).apply();
        }
    }

    /**
     * Null when never set.
     */
    public Long getLongValue(StoreKey key) {
        // contains is checked first so an unset key gives null instead of the 0 default.
        return preferences.contains(key.name()) ? preferences.getLong(key.name(), 0) : null;
    }

    public void setLongValue(StoreKey key, Long value) {
        if (value != null) {
            // Long values use the bare key name, as put does. A key holding a long makes get throw
            // ClassCastException.
            preferences.edit().putLong(key.name(), value).apply();
        }
    }

    /**
     * True once the install was accepted by the server.
     */
    public boolean isInstalled() {
        return preferences.getBoolean(INSTALLED_KEY, false);
    }

    public void markInstalled() {
        preferences.edit().putBoolean(INSTALLED_KEY, true).apply();
    }

    /**
     * The constant names are the stored keys.
     */
    public enum StoreKey {
        /**
         * Renaming a constant orphans the values stored under its old name.
         */
        USER_ID,
        ADVERTISING_ID,
        ANDROID_ID,
        IMEI,
        PUSH_TOKEN,
        PLATFORM_ACCOUNT_EMAILS,
        USER_INFO,
        SCENARIO,
        PRIVATE_SETTINGS,
        SHARED_SETTINGS,
        SUBSCRIPTIONS,
        PRIVATE_SETTINGS_LAST_UPDATED_AT,
        SHARED_SETTINGS_LAST_UPDATED_AT
    }
}
