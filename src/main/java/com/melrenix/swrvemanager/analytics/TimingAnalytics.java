/*
 * Represents a timing analytics event reported under the "timing" event name. It carries an
 * elapsed time and a context, plus an optional step number, step name and extra fields. The
 * constructors chain, and each longer form sets one more field on top of the shorter one.
 * serialize flattens all set fields into one map.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class TimingAnalytics extends GameAnalytics {

    public String getContext() {
        return context;
    }

    private String context;

    public String getStepName() {
        return stepName;
    }

    private String stepName;

    public int getElapsedTime() {
        return elapsedTime;
    }

    private int elapsedTime;

    public int getStepNumber() {
        return stepNumber;
    }

    private int stepNumber;

    public HashMap<String, Object> getCustom() {
        return custom;
    }

    private HashMap<String, Object> custom;

    public TimingAnalytics(int elapsedTime, String context) {
        super();

        this.elapsedTime = elapsedTime;
        this.context = context;
    }

    public TimingAnalytics(int elapsedTime, String context, int stepNumber) {

        this(elapsedTime, context);

        this.stepNumber = stepNumber;
    }

    public TimingAnalytics(int elapsedTime, String context, int stepNumber, String stepName) {

        this(elapsedTime, context, stepNumber);
        this.stepName = stepName;
    }

    public TimingAnalytics(int elapsedTime, String context, int stepNumber, String stepName, HashMap<String, Object> custom) {

        this(elapsedTime, context, stepNumber, stepName);

        // Copying keeps later changes to the caller's map out of the event. A null custom map
        // throws a NullPointerException here.
        this.custom = new HashMap<String, Object>(custom);
    }

    @Override
    public HashMap<String, Object> serialize() {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("elapsed_time", getElapsedTime());
        data.put("context", getContext());

        // The shorter constructors leave stepNumber at 0, so zero or negative step numbers are
        // left out.
        if(getStepNumber() > 0){
            data.put("step_number", getStepNumber());
        }

        if(getStepName() != null) {
            data.put("step_name", getStepName());
        }

        if(getCustom() != null){

            // Custom entries are added after the fixed keys, so a custom key such as "context"
            // overwrites the built-in value.
            for (Map.Entry<String, Object> entry : custom.entrySet())
            {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.put(key, value);
            }
        }

        return data;
    }

    @Override
    public String getSwrveEvent() {
        return "timing";
    }
}
