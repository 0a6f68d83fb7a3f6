/*
 * Holds one user feedback record together with the app, SDK, device and subscription details it
 * was sent with. Values arrive either through the chainable with-methods, each of which stores its
 * argument and returns the same object, or through the plain bean setters. Both kinds write the
 * same field, so whichever call comes last wins, and neither checks or changes the value.
 * FeedbackStorage writes lists of these records as JSON. The only value filled without any call is
 * the feedback time, taken when the object is created.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class Feedback2 implements Serializable {
    /**
     * Boxed, so a rating that was never given stays null instead of defaulting to 0; no range is
     * checked anywhere in this class.
     */
    private Integer like;
    /**
     * Also boxed and unchecked: any Integer, including negatives, is kept exactly as passed.
     */
    private Integer recommend;
    private String email;
    private String comment;
    private String extraInfo;
    /**
     * Three states: true, false, or null when the caller never said.
     */
    private Boolean needResponse;
    private Long scenarioId;

    /**
     * Version strings are free text; nothing here parses or compares them.
     */
    private String systemVersion;
    private String appVersion;
    private String sdkVersion;

    /**
     * Device details are supplied by the caller; this class reads nothing from the device itself.
     */
    private String deviceModel;
    private String deviceManufacturer;
    private String deviceCountry;
    private String deviceLanguage;

    /**
     * Boxed like needResponse, so null stays distinct from false; its accessors use the
     * getIsSubscribed and setIsSubscribed form.
     */
    private Boolean isSubscribed;
    private String deviceMsisdn;
    private String deviceCarrier;

    /**
     * A single String; nothing here splits, joins or checks the ids it holds.
     */
    private String externalProductIds;

    /**
     * Set once when the object is constructed, from TimeUtils.currentSeconds(). No with-method
     * changes it; only setFeedbackTime does. A deserializer that goes through the no-argument
     * constructor therefore gets the load time here first, and keeps it unless a stored value is
     * written through the setter.
     */
    private Long feedbackTime = TimeUtils.currentSeconds();

    /**
     * Returns this so calls chain. For example, new Feedback2().withLike(5).withComment("ok")
     * yields one object with like 5 and comment "ok". Every other field is null except
     * feedbackTime.
     */
    public Feedback2 withLike(Integer like) {
        this.like = like;
        return this;
    }

    public Feedback2 withRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }

    public Feedback2 withEmail(String email) {
        this.email = email;
        return this;
    }

    public Feedback2 withComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Feedback2 withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public Feedback2 withNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
        return this;
    }

    public Feedback2 withScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    public Feedback2 withSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public Feedback2 withAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public Feedback2 withSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public Feedback2 withDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public Feedback2 withDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    public Feedback2 withDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
        return this;
    }

    public Feedback2 withDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
        return this;
    }

    public Feedback2 withIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
        return this;
    }

    public Feedback2 withDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
        return this;
    }

    public Feedback2 withDeviceMsisdn(String deviceMsisdn) {
        this.deviceMsisdn = deviceMsisdn;
        return this;
    }

    public Feedback2 withExternalProductIds(String externalProductIds) {
        this.externalProductIds = externalProductIds;
        return this;
    }

    /**
     * The bean accessors mirror each field one to one. Unlike the with-methods they return
     * nothing, so they cannot be chained.
     */
    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Boolean getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceCountry() {
        return deviceCountry;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getDeviceMsisdn() {
        return deviceMsisdn;
    }

    public void setDeviceMsisdn(String deviceMsisdn) {
        this.deviceMsisdn = deviceMsisdn;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getExternalProductIds() {
        return externalProductIds;
    }

    public void setExternalProductIds(String externalProductIds) {
        this.externalProductIds = externalProductIds;
    }

    /**
     * Returns the construction-time value unless setFeedbackTime replaced it.
     */
    public Long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field, starting with the label FeedbackTO. String fields
        // are wrapped in single quotes, so a null string prints as 'null', the same as the literal
        // text null.
        return "FeedbackTO{" +
                "like=" + like +
                ", recommend=" + recommend +
                ", email='" + email + '\'' +
                ", comment='" + comment + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", needResponse=" + needResponse +
                ", scenarioId=" + scenarioId +
                ", systemVersion='" + systemVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceManufacturer='" + deviceManufacturer + '\'' +
                ", deviceCountry='" + deviceCountry + '\'' +
                ", deviceLanguage='" + deviceLanguage + '\'' +
                ", isSubscribed=" + isSubscribed +
                ", deviceMsisdn='" + deviceMsisdn + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", externalProductIds='" + externalProductIds + '\'' +
                ", feedbackTime=" + feedbackTime +
                '}';
    }
}
