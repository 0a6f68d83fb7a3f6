/*
 * Request body for updating a user's private settings. It is built by chaining withUserId and
 * withData on a new instance, then read back through getters. There are no setters, so the time
 * stamp cannot be changed after construction.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Map;

import app.billing.TimeUtils;

@Keep
@KeepClassMemberNames
public class PrivateSettingsUpdateRequest implements Serializable {

	private static final long serialVersionUID = 796958361435997911L;
	/**
	 * Set in seconds through TimeUtils when the object is constructed, not when it is sent.
	 */
	private Long requesterLocalTime = TimeUtils.currentSeconds();
	private String userId;
    private Map<String, PrivateSettings> data; 


	/**
	 * Returns this, so calls chain, e.g. new
	 * PrivateSettingsUpdateRequest().withUserId(id).withData(map).
	 */
	public PrivateSettingsUpdateRequest withUserId(String userId){
		this.userId = userId;
		return this;
	}

	public PrivateSettingsUpdateRequest withData(Map<String, PrivateSettings> data){
		this.data = data;
		return this;
	}


	public String getUserId() {
		return userId;
	}


	public Long getRequesterLocalTime() {
		return requesterLocalTime;
	}


	public Map<String, PrivateSettings> getData() {
		return data;
	}
    
	
    


}
