/*
 * Serializable result of an install call. It bundles the user info, the scenario map, shared and
 * private settings keyed by string, and the set of subscriptions. Each setter stores the reference
 * it is given and each getter returns it unchanged, so a caller that changes a returned map or set
 * changes this object too. Its fields match UserProfileTO's, but the two are separate types, so
 * converting between them means copying field by field.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import app.billing.ScenarioMap;

@Keep
@KeepClassMemberNames
public class InstallResponse implements Serializable{
	
	/**
	 * A fixed id lets stored instances still deserialize while the class stays compatible;
	 * changing it makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = 5926621337141824359L;
	private UserInfoTO userInfo;
	private ScenarioMap scenario;
	private Map<String, SharedSettings> sharedSettings;
	private Map<String, PrivateSettings> privateSettings;
	/**
	 * Null until setSubscriptions is called; nothing here fills in an empty set.
	 */
	private Set<Subscription> subscriptions;

	
	
	public UserInfoTO getUserInfo() {
		return userInfo;
	}


	public void setUserInfo(UserInfoTO userInfo) {
		this.userInfo = userInfo;
	}


	public ScenarioMap getScenario() {
		return scenario;
	}


	public void setScenario(ScenarioMap scenario) {
		this.scenario = scenario;
	}


	public Map<String, SharedSettings> getSharedSettings() {
		return sharedSettings;
	}


	public void setSharedSettings(Map<String, SharedSettings> sharedSettings) {
		this.sharedSettings = sharedSettings;
	}
	public Map<String, PrivateSettings> getPrivateSettings() {
		return privateSettings;
	}


	public void setPrivateSettings(Map<String, PrivateSettings> privateSettings) {
		this.privateSettings = privateSettings;
	}


	public Set<Subscription> getSubscriptions() {
		return subscriptions;
	}


	public void setSubscriptions(Set<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}

}
