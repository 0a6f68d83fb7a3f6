/*
 * Keeps the set of pending MediaAttributionItem records as one JSON string in the shared
 * "kiwi_local_preferences" file. The key is the name ATTRIBUTION_ITEMS. Adding and removing both
 * load the set, change it and write the whole set back.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;
import org.codehaus.jackson.type.TypeReference;

public class MediaAttributionStorage {
    /**
     * Static and shared by every instance; it gives the JSON reader the generic Set type.
     */
    private static final TypeReference<Set<MediaAttributionItem>> attributionItemsType = new TypeReference<Set<MediaAttributionItem>>() {};

    private final Context context;
    private final SharedPreferences preferences;

    public MediaAttributionStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public void addItem(MediaAttributionItem item) {
        Set<MediaAttributionItem> items = getItems();
        // The set ignores an item equal in all three fields to one already stored, so such a
        // duplicate is kept once.
        items.add(item);

        preferences.edit().putString(StorageKey.ATTRIBUTION_ITEMS.name(),
                JsonUtils.writeValueAsString(items))
                .apply();
    }

    public Set<MediaAttributionItem> getItems() {
        Set<MediaAttributionItem> items = null;
        String strValue = preferences.getString(StorageKey.ATTRIBUTION_ITEMS.name(), null);

        // Without a stored string the reader is never called; either way, a null becomes a new
        // empty HashSet.
        if (strValue != null) {
            items = JsonUtils.readValue(strValue, attributionItemsType);
        }

        return items != null ? items : new HashSet<>();
    }

    public void removeItem(MediaAttributionItem item) {
        Set<MediaAttributionItem> items = getItems();
        // Removal matches by equals and hashCode. An item that is not present still causes the
        // unchanged set to be rewritten.
        items.remove(item);

        preferences.edit().putString(StorageKey.ATTRIBUTION_ITEMS.name(),
                JsonUtils.writeValueAsString(items))
                .apply();
    }

    public enum StorageKey {
        /**
         * Its name() is the preference key, so renaming the constant changes where items are
         * stored.
         */
        ATTRIBUTION_ITEMS
    }
}
