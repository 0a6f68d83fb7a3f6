/*
 * Serializable data holder that groups a list of EventRecord entries with user, install, device
 * and app descriptors, several device identifiers, a scenario id, a requester time and the install
 * MediaInfo. It has no logic: every field starts null and each getter and setter pair reads or
 * replaces one field without checks, so the code that builds the bundle decides which fields are
 * filled.
 */
package com.drabeza.kiwi.sdk.event.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.List;

import app.billing.EventRecord;

/**
 * Convenience Bundle to wrap a List&lt;Event&gt; together with device and app information.
 */
@Keep
@KeepClassMemberNames
public class EventBundle implements Serializable {

    /**
     * Stored by reference: setEvents keeps the caller's list, so adding to that list afterwards
     * also changes what this bundle carries.
     */
    private List<EventRecord> events;
    /**
     * Every String field here accepts any value, including null or empty, since no setter checks
     * its input.
     */
    private String userId;
    private String appInstallId;
    private String deviceLanguage;
    private String deviceSystemName;
    private String deviceSystemVersion;
    private String deviceManufacturer;
    private String deviceTimezone;
    /**
     * Boxed Long, like appScenarioId and requesterLocalTime, so an unset field stays null instead
     * of defaulting to 0, which keeps a missing value distinct from a zero one.
     */
    private Long appInstalledAt;
    private String appSdkVersion;
    private String deviceCountry;
    private String deviceModel;
    private String appVersion;
    private String androidId;
    private String openUdid;
    private String ifa;
    private String odin1;
    private String ifv;
    private String imei;
    private String advertisingId;
    /**
     * Holds the same MediaInfo object given to the setter, so later with* calls on that object
     * change this bundle too.
     */
    private MediaInfo installMediaInfo;
    private Long appScenarioId;
    private Long requesterLocalTime;

    /**
     * Returns the stored list itself rather than a copy, and returns null if setEvents was never
     * called.
     */
    public List<EventRecord> getEvents() {
        return events;
    }

    public void setEvents(List<EventRecord> events) {
        this.events = events;
    }

    /**
     * Unboxing this into a long throws NullPointerException when it was never set.
     */
    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Like every setter here, returns nothing, so calls cannot be chained the way MediaInfo's
     * with* methods can.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getDeviceSystemName() {
        return deviceSystemName;
    }

    public void setDeviceSystemName(String deviceSystemName) {
        this.deviceSystemName = deviceSystemName;
    }

    public String getDeviceSystemVersion() {
        return deviceSystemVersion;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion) {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    public void setDeviceTimezone(String deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    public Long getAppInstalledAt() {
        return appInstalledAt;
    }

    public void setAppInstalledAt(Long appInstalledAt) {
        this.appInstalledAt = appInstalledAt;
    }

    public String getAppSdkVersion() {
        return appSdkVersion;
    }

    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    public String getDeviceCountry() {
        return deviceCountry;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOpenUdid() {
        return openUdid;
    }

    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOdin1() {
        return odin1;
    }

    public void setOdin1(String odin1) {
        this.odin1 = odin1;
    }

    public String getIfv() {
        return ifv;
    }

    public void setIfv(String ifv) {
        this.ifv = ifv;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public Long getAppScenarioId() {
        return appScenarioId;
    }

    /**
     * Replaces the previous id outright; passing null clears it.
     */
    public void setAppScenarioId(Long appScenarioId) {
        this.appScenarioId = appScenarioId;
    }

    public MediaInfo getInstallMediaInfo() {
        return installMediaInfo;
    }

    /**
     * Passing null clears the install media info, and the getter then returns null.
     */
    public void setInstallMediaInfo(MediaInfo installMediaInfo) {
        this.installMediaInfo = installMediaInfo;
    }
}
