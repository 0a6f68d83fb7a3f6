/*
 * Extends SpecificScenario with a scenario id and can take the events and parameters of another
 * SpecificScenario.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

import app.billing.SpecificScenario;

@Keep
public class Scenario extends SpecificScenario implements Serializable {

	private static final long serialVersionUID = 1562224771526411388L;

	private Long scenarioId;

	public Scenario(){
	}

	public Scenario(SpecificScenario specializedScenario){
		// Takes whatever the source's getters return and leaves scenarioId null, so the id must be
		// set separately; a null source throws NullPointerException.
		this.events = specializedScenario.getEvents();
		this.parameters = specializedScenario.getParameters();
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	@Override
	public String toString() {
		// Prints the inherited parameters and events along with the id.
		return "Scenario{"+
				"parameters=" + parameters +
				", events=" + events +
				", scenarioId=" + scenarioId +
				'}';
	}
}
