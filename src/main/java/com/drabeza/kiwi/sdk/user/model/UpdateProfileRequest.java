/*
 * Mutable bean of user, app and device fields for a profile update, read and written through
 * paired getters and setters. Unlike the other request and model classes here, it does not
 * implement Serializable. Every setter stores its argument as given, with no check, so any field
 * the caller leaves unset stays null.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public 	class UpdateProfileRequest{
	
	/**
	 * Nothing stamps this at construction, unlike the settings update requests; it stays null
	 * until setRequesterLocalTime is called.
	 */
	protected Long requesterLocalTime;
	/**
	 * The fields are protected, so subclasses and other classes in this package can read and write
	 * them directly, bypassing the accessors.
	 */
	protected String userId;
	protected String androidId;
	protected String advertisingId;
	protected String appVersion;
	protected String appSdkVersion;
	/**
	 * A wrapper Long rather than a primitive, so an unset install time is null rather than zero.
	 */
	protected Long appInstalledAt;
	protected String deviceModel;
	protected String deviceManufacturer;
	protected String deviceTimezone;
	protected String deviceLanguage;
	protected String deviceCountry;
	protected String deviceSystemVersion;
	protected String deviceSystemName;
	/**
	 * Carries the same kind of value as UserInfoTO's appInstallId, which the server side of a
	 * profile can return.
	 */
	protected String appInstallId;
	protected String imei;
	protected String pushToken;
	/**
	 * Typed Long like scenarioId in UserInfoTO, so a value copied between the two needs no
	 * conversion.
	 */
	protected Long scenarioId;
	protected String msisdn;
	protected String carrier;
	protected String platformAccountEmail;

	/**
	 * Accepts null, which clears any time set earlier.
	 */
	public void setRequesterLocalTime(Long requesterLocalTime) {
		this.requesterLocalTime = requesterLocalTime;
	}

	public Long getRequesterLocalTime() {
		return requesterLocalTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAndroidId() {
		return androidId;
	}
	
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	
	public String getAdvertisingId() {
		return advertisingId;
	}
	
	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
	
	
	public void setAppSdkVersion(String appSdkVersion) {
		this.appSdkVersion = appSdkVersion;
	}

	public String getAppSdkVersion() {
		return appSdkVersion;
	}
	
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppInstalledAt(Long appInstalledAt) {
		this.appInstalledAt = appInstalledAt;
	}

	public Long getAppInstalledAt() {
		return appInstalledAt;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceModel() {
		return deviceModel;
	}
	
	public void setDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
	}
	
	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}
	
	public void setDeviceTimezone(String deviceTimezone) {
		this.deviceTimezone = deviceTimezone;
	}

	public String getDeviceTimezone() {
		return deviceTimezone;
	}

	public void setDeviceLanguage(String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
	}
	
	public String getDeviceLanguage() {
		return deviceLanguage;
	}
	
	public void setDeviceCountry(String deviceCountry) {
		this.deviceCountry = deviceCountry;
	}

	public String getDeviceCountry() {
		return deviceCountry;
	}

	public void setDeviceSystemVersion(String deviceSystemVersion) {
		this.deviceSystemVersion = deviceSystemVersion;
	}
	
	public String getDeviceSystemVersion() {
		return deviceSystemVersion;
	}
	
	public void setDeviceSystemName(String deviceSystemName) {
		this.deviceSystemName = deviceSystemName;
	}

	public String getDeviceSystemName() {
		return deviceSystemName;
	}

	/**
	 * Unlike most accessors here, this one and the imei and pushToken accessors are written with
	 * this-qualified reads and no space before the brace, but they behave the same way.
	 */
	public void setAppInstallId(String appInstallId){
		this.appInstallId = appInstallId;
	}

	public String getAppInstallId(){
		return this.appInstallId;
	}
	
	
	public void setImei(String imei){
		this.imei = imei;
	}

	public String getImei(){
		return this.imei;
	}
	
	public void setPushToken(String pushToken){
		this.pushToken = pushToken;
	}

	public String getPushToken(){
		return this.pushToken;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}
	
	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getPlatformAccountEmail() {
		return platformAccountEmail;
	}

	public void setPlatformAccountEmail(String platformAccountEmail) {
		this.platformAccountEmail = platformAccountEmail;
	}

}
