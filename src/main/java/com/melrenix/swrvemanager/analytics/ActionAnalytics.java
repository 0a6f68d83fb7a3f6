/*
 * Describes an "action" analytics event. The event has a required tier1 label, an optional
 * sub-event, a level, further tiers, a context, a message and extra custom fields. Each
 * constructor calls the next shorter one and then sets one more field, so any prefix of the
 * argument list can be supplied. getSwrveEvent builds the event name from the sub-event. serialize
 * turns the fields into a key/value map and leaves out those still unset: null strings, and a
 * level of -1. The custom entries are copied in last, so they can replace any standard key.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class ActionAnalytics extends GameAnalytics {

    private String tier1, subEvent, tier2, tier3, tier4, context, message;
    /**
     * -1 marks the level as unset, and serialize leaves it out. Any value from 0 upward is sent,
     * so level 0 appears as "level": 0.
     */
    private int level = -1;
    /**
     * Stays null unless the longest constructor is used. That constructor copies the caller's map,
     * so later changes to the caller's map do not reach this event. Passing null to it throws a
     * NullPointerException from the HashMap copy constructor.
     */
    private HashMap<String, Object> custom;

    public ActionAnalytics(String tier1) {
        this.tier1 = tier1;
    }

    public ActionAnalytics(String tier1, String subEvent) {
        this(tier1);
        this.subEvent = subEvent;
    }

    public ActionAnalytics(String tier1, String subEvent, int level) {
        this(tier1, subEvent);
        this.level = level;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2) {
        this(tier1, subEvent, level);
        this.tier2 = tier2;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2, String tier3) {
        this(tier1, subEvent, level, tier2);
        this.tier3 = tier3;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2, String tier3, String tier4) {
        this(tier1, subEvent, level, tier2, tier3);
        this.tier4 = tier4;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2, String tier3, String tier4, String context) {
        this(tier1, subEvent, level, tier2, tier3, tier4);
        this.context = context;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2, String tier3, String tier4, String context, String message) {
        this(tier1, subEvent, level, tier2, tier3, tier4, context);
        this.message = message;
    }

    public ActionAnalytics(String tier1, String subEvent, int level, String tier2, String tier3, String tier4, String context, String message, HashMap<String, Object> custom) {
        this(tier1, subEvent, level, tier2, tier3, tier4, context, message);
        this.custom = new HashMap<>(custom);
    }

    @Override
    public String getSwrveEvent() {
        // With subEvent "start" the name is "action.start". With a null subEvent the name is just
        // "action".
        return "action" + (this.subEvent != null ? ("." + this.subEvent) : "");
    }

    @Override
    public HashMap<String, Object> serialize() {
        HashMap<String, Object> data = new HashMap<>();
        // tier1 is written with no null check, so the key is present even when its value is null.
        data.put("tier1", tier1);
        if (this.level > -1) {
            data.put("level", level);
        }
        if (this.tier2 != null) {
            data.put("tier2", tier2);
        }
        if (this.tier3 != null) {
            data.put("tier3", tier3);
        }
        if (this.tier4 != null) {
            data.put("tier4", tier4);
        }
        if (this.context != null) {
            data.put("context", context);
        }
        if (this.message != null) {
            data.put("message", message);
        }
        if (this.custom != null) {
            // These entries are written after the standard keys. A custom entry named "tier1" or
            // "level" therefore replaces the value set above.
            for (Map.Entry<String, Object> entry : this.custom.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.put(key, value);
            }
        }
        return data;
    }

    public String getTier1() {
        return tier1;
    }

    public String getSubEvent() {
        return subEvent;
    }

    public int getLevel() {
        return level;
    }

    public String getTier2() {
        return tier2;
    }

    public String getContext() {
        return context;
    }

    public String getMessage() {
        return message;
    }

    public String getTier3() {
        return tier3;
    }

    public String getTier4() {
        return tier4;
    }

    /**
     * Returns the event's own map rather than a copy, so changing it changes what serialize emits.
     */
    public HashMap<String, Object> getCustom() {
        return custom;
    }
}
