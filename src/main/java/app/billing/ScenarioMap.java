/*
 * Keys are "GLOBAL" or a locale string, each mapped to its SpecificScenario.
 */
package app.billing;

import java.io.Serializable;
import java.util.HashMap;

public class ScenarioMap extends HashMap<String, SpecificScenario> implements Serializable {
}
