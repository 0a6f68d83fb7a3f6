/*
 * Serializable profile snapshot. It holds the user info, the scenario map, the shared and private
 * settings keyed by string, and the subscriptions. These are the same five fields as
 * InstallResponse, but this class also overrides toString for logging. Setters keep the references
 * passed in and getters return them, so the object shares its maps and set with its callers.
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
public class UserProfileTO implements Serializable{
	
	/**
	 * A fixed id lets stored instances still deserialize while the class stays compatible;
	 * changing it makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = -285511621548483373L;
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


	/**
	 * Labels the output UserProfile rather than the class name. userInfo prints through
	 * UserInfoTO.toString, so the text nests, e.g. UserProfile{userInfo=UserInfoTO{userId='u1',
	 * ...}, scenario=..., ...}. Any null field prints as null.
	 */
	@Override
	public String toString() {
		return "UserProfile{" +
				"userInfo=" + userInfo +
				", scenario=" + scenario +
				", sharedSettings=" + sharedSettings +
				", privateSettings=" + privateSettings +
				", subscriptions=" + subscriptions +
				'}';
	}

}
