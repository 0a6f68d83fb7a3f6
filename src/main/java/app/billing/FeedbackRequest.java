/*
 * Holds one feedback submission with app, device and subscription details as plain fields. The
 * constructor stamps requesterLocalTime. Each with* method sets one field and returns the same
 * object so calls chain, and each field also has a get/set pair that reads or writes the same
 * value. The class carries the two keep annotations from the proguard utility package and is
 * Serializable.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepClassMemberNames
@KeepGettersSetters
public class FeedbackRequest implements Serializable {

    /**
     * Filled by the constructor from TimeUtils.currentSeconds(), so it records when this object
     * was built unless setRequesterLocalTime overwrites it.
     */
    private Long requesterLocalTime;
    private String userId;
    private String appInstallId;
    /**
     * Boxed so that null can mean "not given", unlike a primitive int, whose default would be 0;
     * the same holds for recommend.
     */
    private Integer like;
    private Integer recommend;
    private String email;
    private String comment;
    private String extraInfo;
    /**
     * A Boolean object, so it has three states: true, false, or null when it was never set.
     */
    private Boolean needResponse;
    private Long scenarioId;
    private String systemVersion;
    private String currentAppVersion;
    private String currentSdkVersion;
    private String deviceModel;
    private String deviceManufacturer;
    private String deviceCountry;
    private String deviceLanguage;
    /**
     * As with needResponse, null here means the subscription state was not set; a caller that
     * unboxes getIsSubscribed() to boolean gets a NullPointerException in that case.
     */
    private Boolean isSubscribed;
    private String deviceMsisdn;
    private String deviceCarrier;
    private String pushToken;
    /**
     * A single string rather than a collection, so a list of product ids has to be formatted by
     * the caller before it is stored.
     */
    private String externalProductIds;
    /**
     * Set only through withFeedbackTime or setFeedbackTime, independent of requesterLocalTime,
     * which the constructor fills.
     */
    private Long feedbackTime;

    /**
     * This is the only place a field gets a value without a caller supplying it; every other field
     * starts as null.
     */
    public FeedbackRequest() {
        this.requesterLocalTime = TimeUtils.currentSeconds();
    }

    /**
     * with* setters return this; for example, new FeedbackRequest().withLike(5).withComment("ok")
     * gives one object with both fields set and every other field null except requesterLocalTime.
     */
    public FeedbackRequest withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public FeedbackRequest withComment(String comment) {
        this.comment = comment;
        return this;
    }

    public FeedbackRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    public FeedbackRequest withRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }

    public FeedbackRequest withLike(Integer like) {
        this.like = like;
        return this;
    }

    public FeedbackRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public FeedbackRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Stores the value as given, so passing null clears a flag set earlier.
     */
    public FeedbackRequest withNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
        return this;
    }

    public FeedbackRequest withScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    public FeedbackRequest withSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public FeedbackRequest withCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
        return this;
    }

    public FeedbackRequest withCurrentSdkVersion(String currentSdkVersion) {
        this.currentSdkVersion = currentSdkVersion;
        return this;
    }

    public FeedbackRequest withDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public FeedbackRequest withDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    public FeedbackRequest withDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
        return this;
    }

    public FeedbackRequest withDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
        return this;
    }

    /**
     * Writes the same field as setIsSubscribed; the two can be mixed freely.
     */
    public FeedbackRequest withIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
        return this;
    }

    public FeedbackRequest withDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
        return this;
    }

    public FeedbackRequest withDeviceMsisdn(String deviceMsisdn) {
        this.deviceMsisdn = deviceMsisdn;
        return this;
    }

    /**
     * No unit or range is checked; the value is stored exactly as passed.
     */
    public FeedbackRequest withFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
        return this;
    }

    public FeedbackRequest withExternalProductIds(String externalProductIds) {
        this.externalProductIds = externalProductIds;
        return this;
    }

    public FeedbackRequest withPushToken(String pushToken) {
        this.pushToken = pushToken;
        return this;
    }

    /**
     * Getters return the stored reference directly; nulls stay null, and no defaults are applied.
     */
    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    /**
     * Replaces the stamp taken in the constructor; passing null removes it.
     */
    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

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

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }

    public String getCurrentSdkVersion() {
        return currentSdkVersion;
    }

    public void setCurrentSdkVersion(String currentSdkVersion) {
        this.currentSdkVersion = currentSdkVersion;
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

    /**
     * The parameter is named subscribed but writes the isSubscribed field, the same one
     * withIsSubscribed sets.
     */
    public void setIsSubscribed(Boolean subscribed) {
        isSubscribed = subscribed;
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

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getExternalProductIds() {
        return externalProductIds;
    }

    public void setExternalProductIds(String externalProductIds) {
        this.externalProductIds = externalProductIds;
    }

    /**
     * Returns whatever withFeedbackTime or setFeedbackTime last stored; it is null until one of
     * them is called.
     */
    public Long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }
}
