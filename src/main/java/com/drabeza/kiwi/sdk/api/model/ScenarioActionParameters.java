package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

/**
 * The parameters of one scenario action, by name.
 */
@Keep
public class ScenarioActionParameters extends HashMap<String, String> {

    /**
     * HashMap is Serializable, so this subclass fixes its own stream version.
     */
    private static final long serialVersionUID = 1L;
}
