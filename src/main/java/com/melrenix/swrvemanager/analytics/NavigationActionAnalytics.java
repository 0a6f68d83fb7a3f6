/*
 * Describes a "navigation_action" event: which button was pressed, where the user came from and
 * went to, the module, and an optional order. Custom fields can also be added. The constructors
 * chain, each setting one more field. serialize always writes the button. It adds the locations
 * and module when they are non-null and the order when it is above -1. Custom entries are merged
 * last, so they can replace any of the standard keys.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class NavigationActionAnalytics extends GameAnalytics {

    private String buttonPressed, fromLocation, toLocation, module;
    private HashMap<String, Object> custom;
    /**
     * -1 marks the order as unset. An explicit order of 0 is still included in the payload.
     */
    private int order = -1;

    public String getButtonPressed(){
        return this.buttonPressed;
    }

    public String getFromLocation(){
        return this.fromLocation;
    }

    public String getToLocation(){
        return this.toLocation;
    }

    public String getModule(){
        return this.module;
    }

    public HashMap<String, Object> getCustom(){
        return this.custom;
    }

    public int getOrder(){
        return this.order;
    }


    public NavigationActionAnalytics(String buttonPressed) {
        this.buttonPressed = buttonPressed;
    }

    public NavigationActionAnalytics(String buttonPressed, String fromLocation) {
        this(buttonPressed);
        this.fromLocation = fromLocation;
    }

    public NavigationActionAnalytics(String buttonPressed, String fromLocation, String toLocation) {
        this(buttonPressed, fromLocation);
        this.toLocation = toLocation;
    }

    public NavigationActionAnalytics(String buttonPressed, String fromLocation, String toLocation, String module) {
        this(buttonPressed, fromLocation, toLocation);
        this.module = module;
    }

    public NavigationActionAnalytics(String buttonPressed, String fromLocation, String toLocation, String module, int order) {
        this(buttonPressed, fromLocation, toLocation, module);
        this.order = order;
    }

    public NavigationActionAnalytics(String buttonPressed, String fromLocation, String toLocation, String module, int order, HashMap<String, Object> custom) {
        this(buttonPressed, fromLocation, toLocation, module, order);
        // Copies the caller's map so later changes to it are not reflected; a null map throws a
        // NullPointerException.
        this.custom = new HashMap<>(custom);
    }

    @Override
    public String getSwrveEvent() {
        return "navigation_action";
    }

    @Override
    public HashMap<String, Object> serialize() {
        HashMap<String, Object> data = new HashMap<>();
        // Always present, with a null value if no button name was given.
        data.put("button_pressed", this.getButtonPressed());

        if (getFromLocation() != null){
            data.put("from_location", getFromLocation());
        }
        if (this.getToLocation() != null){
            data.put("to_location", this.getToLocation());
        }
        if (this.getModule() != null){
            data.put("module", this.getModule());
        }
        // Only non-negative orders are sent. With order 2 the payload gains "order": 2, and with
        // the default -1 the key is absent.
        if (this.getOrder() > -1){
            data.put("order", this.getOrder());
        }

        if (this.getCustom() != null){
            // Custom keys are written after the standard ones, so a custom "module" entry
            // overrides the module field.
            for (Map.Entry<String, Object> entry : this.custom.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.put(key, value);
            }
        }
        return data;
    }

}
