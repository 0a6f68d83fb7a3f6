/*
 * Describes an "ad_action" event about an ad creative, its placement and its type. An optional
 * store version and custom fields can be added. The constructors chain, each one setting one more
 * field. serialize always writes the three core values, adds the store version only when it is
 * non-null, and copies the custom entries in last.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class AdActionAnalytics extends GameAnalytics {

    private String creative, placement, type, referalStoreVersion;
    private HashMap<String, Object> custom;

    public String getCreative() {
        return creative;
    }

    public String getPlacement() {
        return placement;
    }

    public String getType() {
        return type;
    }

    public String getReferralStoreVersion() {
        return referalStoreVersion;
    }

    public HashMap<String, Object> getCustom(){
        return custom;
    }

    public AdActionAnalytics(String creative, String placement, String type) {
        this.creative = creative;
        this.placement = placement;
        this.type = type;
    }

    public AdActionAnalytics(String creative, String placement, String type, String referallStoreVersion) {
        this(creative, placement, type);
        this.referalStoreVersion = referallStoreVersion;
    }

    public AdActionAnalytics(String creative, String placement, String type, String referallStoreVersion, HashMap<String, Object> custom) {
        this(creative, placement, type, referallStoreVersion);
        // Copies the caller's map so that later changes to it do not alter this event. A null map
        // makes this line throw a NullPointerException.
        this.custom = new HashMap<>(custom);
    }

    @Override
    public String getSwrveEvent() {
        return "ad_action";
    }

    @Override
    public HashMap<String, Object> serialize() {
        HashMap<String, Object> data = new HashMap<>();
        // creative, placement and type are written unconditionally, so a null argument still
        // produces the key with a null value.
        data.put("creative", getCreative());
        data.put("placement", getPlacement());
        data.put("type", getType());

        if (getReferralStoreVersion() != null) {
            // The key is sent exactly as spelled here, "referalstore_version". Renaming it would
            // change the field the receiving side gets.
            data.put("referalstore_version", getReferralStoreVersion());
        }
        if (this.custom != null) {
            // Written last, so a custom key such as "type" overrides the core value set above.
            for (Map.Entry<String, Object> entry : custom.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.put(key, value);
            }
        }
        return data;
    }
}
