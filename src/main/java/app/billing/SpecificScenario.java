/*
 * Pairs a scenario's parameters with its events, both starting as fresh empty objects instead of
 * null. clone builds a new instance and clones each part that is not null. UserProfileManager
 * clones a stored scenario this way before merging a locale entry into it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.ScenarioEvents;
import com.drabeza.kiwi.sdk.api.model.ScenarioParameters;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepClassMemberNames
@KeepGettersSetters
public class SpecificScenario implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
     * class changes shape.
     */
    private static final long serialVersionUID = -2174013553550189726L;
    protected ScenarioParameters parameters = new ScenarioParameters();
    protected ScenarioEvents events = new ScenarioEvents();

    public ScenarioParameters getParameters() {
        return parameters;
    }

    public void setParameters(ScenarioParameters parameters) {
        this.parameters = parameters;
    }

    public ScenarioEvents getEvents() {
        return events;
    }

    public void setEvents(ScenarioEvents events) {
        this.events = events;
    }

    @Override
    public SpecificScenario clone() {
        // A null part is not copied as null: the new instance keeps its own freshly made empty
        // parameters or events.
        SpecificScenario clonedScenario = new SpecificScenario();
        if (this.parameters != null) {
            clonedScenario.setParameters((ScenarioParameters) this.parameters.clone());
        }
        if (this.events != null) {
            clonedScenario.setEvents((ScenarioEvents) this.events.clone());
        }
        return clonedScenario;
    }

    @Override
    public String toString() {
        return "SpecificScenario{" +
                "parameters=" + parameters +
                ", events=" + events +
                '}';
    }
}
