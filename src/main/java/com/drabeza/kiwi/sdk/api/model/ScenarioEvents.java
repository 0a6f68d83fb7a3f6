package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

/**
 * The events of a scenario, by event name, each with its actions.
 */
@Keep
public class ScenarioEvents extends HashMap<String, ScenarioActions> {

    /**
     * Pinned serial version for the Serializable HashMap this class extends.
     */
    private static final long serialVersionUID = 1L;
}
