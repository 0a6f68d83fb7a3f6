/*
 * Keeps the sets of unregistered subscriptions and unregistered purchases as JSON strings in a
 * private SharedPreferences file, one entry per StorageKey name. The getters parse the stored JSON
 * back through Jackson type references and return a new empty HashSet when nothing is stored or
 * parsing yields null. The save methods serialize the whole set and overwrite the entry.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;
import org.codehaus.jackson.type.TypeReference;

public class LocalStorage {
    /**
     * The anonymous subclass captures the full generic type Set<UnregisteredSubscription>, which
     * erasure would otherwise hide from Jackson during parsing.
     */
    private final TypeReference<Set<UnregisteredSubscription>> subscriptionsType = new TypeReference<Set<UnregisteredSubscription>>() {
    };
    private final TypeReference<Set<UnregisteredPurchase>> purchasesType = new TypeReference<Set<UnregisteredPurchase>>() {
    };

    private final Context context;
    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    /**
     * A null value returns without editing, so a failed serialization leaves the previously stored
     * string in place. apply() writes to disk asynchronously.
     */
    private void storeValue(StorageKey key, String value) {
        if (value == null) {
            return;
        }

        preferences
                .edit()
                .putString(key.name(), value)
                .apply();
    }

    /**
     * Returns null when the key has never been written.
     */
    private String loadValue(StorageKey key) {
        return preferences.getString(key.name(), null);
    }

    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        Set<UnregisteredSubscription> subscriptions = JsonUtils.readValue(loadValue(StorageKey.UNREGISTERED_SUBSCRIPTIONS), subscriptionsType);
        // A fresh empty set is returned instead of null, so callers can add to the result
        // directly.
        return subscriptions == null ? new HashSet<UnregisteredSubscription>() : subscriptions;
    }

    public void saveUnregisteredSubscriptions(Set<UnregisteredSubscription> unregisteredSubscriptions) {
        storeValue(StorageKey.UNREGISTERED_SUBSCRIPTIONS, JsonUtils.writeValueAsString(unregisteredSubscriptions));
    }

    public Set<UnregisteredPurchase> getUnregisteredPurchases() {
        Set<UnregisteredPurchase> purchases = JsonUtils.readValue(loadValue(StorageKey.UNREGISTERED_PURCHASES), purchasesType);
        return purchases == null ? new HashSet<UnregisteredPurchase>() : purchases;
    }

    public void saveUnregisteredPurchases(Set<UnregisteredPurchase> unregisteredPurchases) {
        storeValue(StorageKey.UNREGISTERED_PURCHASES, JsonUtils.writeValueAsString(unregisteredPurchases));
    }
}
