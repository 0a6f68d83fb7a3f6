package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

/**
 * The actions of one scenario event, by action name, each with its parameters.
 */
@Keep
public class ScenarioActions extends HashMap<String, ScenarioActionParameters> {

    /**
     * Fixed serial version; the inherited HashMap serialization uses it for this subclass.
     */
    private static final long serialVersionUID = 1L;
}
