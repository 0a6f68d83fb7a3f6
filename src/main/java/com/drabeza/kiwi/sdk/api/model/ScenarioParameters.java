package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

/**
 * The parameters of a scenario, by name.
 */
@Keep
public class ScenarioParameters extends HashMap<String, String> {

    /**
     * Stream version of this Serializable map subclass, fixed at one.
     */
    private static final long serialVersionUID = 1L;
}
