/*
 * Serializable record of one user: the user id, the install id, the scenario id, three
 * last-updated values for the scenario, shared settings and private settings, and a set of tags.
 * InstallResponse and UserProfileTO both hold one as their userInfo. All fields are wrapper or
 * reference types that start as null, and every setter stores what it is given.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Set;

@Keep
@KeepClassMemberNames
public class UserInfoTO implements Serializable{
	
	
	/**
	 * A fixed id lets stored instances still deserialize while the class stays compatible;
	 * changing it makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = -738321993481083716L;
	private String userId;
	private Long scenarioId;
	/**
	 * The three LastUpdatedAt values are independent Longs, so any one can be null while the
	 * others are set.
	 */
	private Long scenarioLastUpdatedAt;
	private Long sharedSettingsLastUpdatedAt;
	private Long privateSettingsLastUpdatedAt;
	/**
	 * Kept by reference, so changes to the set a caller passed in, or to one returned by getTags,
	 * show up here.
	 */
	private Set<String> tags;
	private String appInstallId;
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAppInstallId() {
		return appInstallId;
	}
	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}
	public Long getScenarioId() {
		return scenarioId;
	}
	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}
	public Long getScenarioLastUpdatedAt() {
		return scenarioLastUpdatedAt;
	}
	public void setScenarioLastUpdatedAt(Long scenarioLastUpdatedAt) {
		this.scenarioLastUpdatedAt = scenarioLastUpdatedAt;
	}
	public Long getSharedSettingsLastUpdatedAt() {
		return sharedSettingsLastUpdatedAt;
	}
	public void setSharedSettingsLastUpdatedAt(Long sharedSettingsLastUpdatedAt) {
		this.sharedSettingsLastUpdatedAt = sharedSettingsLastUpdatedAt;
	}
	public Long getPrivateSettingsLastUpdatedAt() {
		return privateSettingsLastUpdatedAt;
	}
	public void setPrivateSettingsLastUpdatedAt(Long privateSettingsLastUpdatedAt) {
		this.privateSettingsLastUpdatedAt = privateSettingsLastUpdatedAt;
	}
	public Set<String> getTags() {
		return tags;
	}
	public void setTags(Set<String> tags) {
		this.tags = tags;
	}


	/**
	 * Lists fields in a different order from their declarations, with appInstallId right after
	 * userId. Ids are wrapped in quotes, so a null userId prints as userId='null'. Tags print
	 * through the set's own toString, e.g. tags=[a, b].
	 */
	@Override
	public String toString() {
		return "UserInfoTO{" +
				"userId='" + userId + '\'' +
				", appInstallId='" + appInstallId + '\'' +
				", scenarioId=" + scenarioId +
				", scenarioLastUpdatedAt=" + scenarioLastUpdatedAt +
				", sharedSettingsLastUpdatedAt=" + sharedSettingsLastUpdatedAt +
				", privateSettingsLastUpdatedAt=" + privateSettingsLastUpdatedAt +
				", tags=" + tags +
				'}';
	}
}
