/*
 * Holds one user's install, device and app values in a mutable bean. Each field is a nullable
 * String or Long, apart from a set of tag strings, and no setter validates or transforms its
 * argument. Equality and hashing are by value. equals, hashCode and toString each walk every field
 * through its getter, in the same order. Because the class is Serializable, its field layout and
 * serialVersionUID together decide which serialized instances can be read back.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Set;

/**
 * Model containing the device information.
 */
@Keep
@KeepClassMemberNames
public class UserInfo implements Serializable {

    /**
     * Fixed version for Java serialization. If this number changes, streams written with the old
     * value fail to deserialize with InvalidClassException. If it stays the same while fields are
     * added, old streams still load and leave the new fields null.
     */
    private static final long serialVersionUID = 2549312506185234639L;

    /**
     * Identifier fields all have reference types, so an unset value is null rather than 0 or
     * empty. The equals, hashCode and toString methods below each handle null explicitly.
     */
    private String userId;
    private String appInstallId;
    /**
     * Kept as a boxed Long so that null stays distinct from 0. equals compares it with
     * Long.equals, so two separate Long objects holding 5 count as equal.
     */
    private Long scenarioId;

    /**
     * These values are stored exactly as given, with no format or length checks, so any string,
     * including an empty one, is accepted.
     */
    private String advertisingId;
    private String androidId;
    private String imei;
    private String pushToken;
    private String platformAccountEmail;
    private String deviceMsisdn;

    /**
     * Stored as plain strings with no normalisation. Because String.equals is case-sensitive, a
     * deviceLanguage of "EN" and one of "en" make two otherwise identical instances unequal.
     */
    private String deviceSystemName;
    private String deviceSystemVersion;
    private String deviceCountry;
    private String deviceLanguage;
    private String deviceTimezone;
    private String deviceManufacturer;
    private String deviceModel;

    /**
     * Boxed so that null can mean not set. Nothing in this class fixes the unit or the range of
     * the number.
     */
    private Long appInstalledAt;
    private String appVersion;
    private String appSdkVersion;

    /**
     * Compared with Set.equals, so element order does not matter: {"a","b"} equals {"b","a"}. For
     * Java serialization, the concrete set assigned here must itself be serializable, or writing
     * the object throws NotSerializableException.
     */
    private Set<String> tags;

    /**
     * Create a UserInfo
     */
    public UserInfo() {

    }

    /**
     * Gets the kiwi user id
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the kiwi user id
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get the app install id
     *
     * @return
     */
    public String getAppInstallId() {
        return appInstallId;
    }

    /**
     * Set the  app install id
     *
     * @param appInstallId
     */
    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    /**
     * Get the scenario id
     *
     * @return
     */
    public Long getScenarioId() {
        return scenarioId;
    }

    /**
     * Set the scenario id.
     *
     * @param scenarioId
     */
    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    /**
     * Gets the advertising id
     *
     * @return the advertisingId
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Sets the advertisingId
     *
     * @param advertisingId
     */
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    /**
     * Gets the android id
     *
     * @return
     */
    public String getAndroidId() {
        return androidId;
    }

    /**
     * Sets the android id
     *
     * @param androidId
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * Gets the imei
     *
     * @return imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * sets the imei
     *
     * @param imei
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Gets the push token
     *
     * @return the push token
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * Sets the push token
     *
     * @param pushToken
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * Get the device system name
     *
     * @return
     */
    public String getDeviceSystemName() {
        return deviceSystemName;
    }

    /**
     * set the device system name
     *
     * @param deviceSystemName
     */
    public void setDeviceSystemName(String deviceSystemName) {
        this.deviceSystemName = deviceSystemName;
    }

    /**
     * Get the device system version
     *
     * @return
     */
    public String getDeviceSystemVersion() {
        return deviceSystemVersion;
    }

    /**
     * Set the device system version
     *
     * @param deviceSystemVersion
     */
    public void setDeviceSystemVersion(String deviceSystemVersion) {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    /**
     * Get the device country
     *
     * @return
     */
    public String getDeviceCountry() {
        return deviceCountry;
    }

    /**
     * Set the device country
     *
     * @param deviceCountry
     */
    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    /**
     * Get device language
     *
     * @return
     */
    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    /**
     * Set device language
     *
     * @param deviceLanguage
     */
    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    /**
     * Get device timezone
     *
     * @return
     */
    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    /**
     * Set the device timezone
     *
     * @param deviceTimezone
     */
    public void setDeviceTimezone(String deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    /**
     * Get device manufacturer
     *
     * @return
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * Set device manufacturer
     *
     * @param deviceManufacturer
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     * Get device model
     *
     * @return
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Set device model
     *
     * @param deviceModel
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Get app install timestamp
     *
     * @return
     */
    public Long getAppInstalledAt() {
        return appInstalledAt;
    }

    /**
     * Set app install timestamp
     *
     * @param appInstalledAt
     */
    public void setAppInstalledAt(Long appInstalledAt) {
        this.appInstalledAt = appInstalledAt;
    }

    /**
     * Get app version
     *
     * @return
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Set app version
     *
     * @param appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Get Kiwi SDK version
     *
     * @return
     */
    public String getAppSdkVersion() {
        return appSdkVersion;
    }

    /**
     * Set Kiwi SDK version
     *
     * @param appSdkVersion
     */
    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    /**
     * Get tags
     *
     * @return
     */
    public Set<String> getTags() {
        // Returns the stored set itself, not a copy, so adding or removing tags through the
        // returned set changes this object's equals and hashCode results.
        return tags;
    }

    /**
     * Set tags
     *
     * @param tags
     */
    public void setTags(Set<String> tags) {
        // Keeps the caller's set by reference. If the caller changes that set later, this instance
        // changes too. If it is a key in a HashMap or HashSet at the time, the lookup will no
        // longer find it.
        this.tags = tags;
    }

    /**
     * Get the platform account email
     *
     * @return
     */
    public String getPlatformAccountEmail() {
        return platformAccountEmail;
    }

    /**
     * Set the platform account email
     *
     * @param platformAccountEmail
     */
    public void setPlatformAccountEmail(String platformAccountEmail) {
        this.platformAccountEmail = platformAccountEmail;
    }

    /**
     * Get device msisdn
     *
     * @return
     */
    public String getDeviceMsisdn() {
        return deviceMsisdn;
    }

    /**
     * Set device msisdn
     *
     * @param deviceMsisdn
     */
    public void setDeviceMsisdn(String deviceMsisdn) {
        this.deviceMsisdn = deviceMsisdn;
    }

    /**
     * Prints every field in the same order that equals compares them, which keeps log output easy
     * to match against equality checks.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so a null userId prints as
        // userId='null' and cannot be told apart from the literal string "null". Long fields and
        // tags are not quoted, so a null scenarioId prints as scenarioId=null.
        return "UserInfo{"
                + "userId='" + userId + '\''
                + ", appInstallId='" + appInstallId + '\''
                + ", scenarioId=" + scenarioId
                + ", advertisingId='" + advertisingId + '\''
                + ", androidId='" + androidId + '\''
                + ", imei='" + imei + '\''
                + ", pushToken='" + pushToken + '\''
                + ", platformAccountEmail='" + platformAccountEmail + '\''
                + ", deviceSystemName='" + deviceSystemName + '\''
                + ", deviceSystemVersion='" + deviceSystemVersion + '\''
                + ", deviceCountry='" + deviceCountry + '\''
                + ", deviceLanguage='" + deviceLanguage + '\''
                + ", deviceTimezone='" + deviceTimezone + '\''
                + ", deviceManufacturer='" + deviceManufacturer + '\''
                + ", deviceModel='" + deviceModel + '\''
                + ", deviceMsisdn='" + deviceMsisdn + '\''
                + ", appInstalledAt=" + appInstalledAt
                + ", appVersion='" + appVersion + '\''
                + ", appSdkVersion='" + appSdkVersion + '\''
                + ", tags=" + tags
                + '}';
    }

    //CHECKSTYLE:OFF
    @Override
    public boolean equals(Object o) {
        // A reference to itself always compares equal, which skips the twenty field comparisons.
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so a null argument falls through to the final return.
        // Instances of subclasses pass this test and are compared on these same getters.
        if (o instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) o;
            // Each term uses equals when this side is non-null, and otherwise requires the other
            // side to be null too. So two nulls match, while null and "" do not. The && chain
            // stops at the first mismatch. A new field has to be added here, in hashCode and in
            // toString, so that equal objects keep equal hashes.
            return (getUserId() != null ? getUserId().equals(userInfo.getUserId()) : userInfo.getUserId() == null)
                    && (getAppInstallId() != null ? getAppInstallId().equals(userInfo.getAppInstallId()) : userInfo
                    .getAppInstallId() == null)
                    && (getScenarioId() != null ? getScenarioId().equals(userInfo.getScenarioId()) : userInfo
                    .getScenarioId() == null)
                    && (getAdvertisingId() != null ? getAdvertisingId().equals(userInfo.getAdvertisingId()) : userInfo
                    .getAdvertisingId() == null)
                    && (getAndroidId() != null ? getAndroidId().equals(userInfo.getAndroidId()) : userInfo
                    .getAndroidId() == null)
                    && (getImei() != null ? getImei().equals(userInfo.getImei()) : userInfo.getImei() == null)
                    && (getPushToken() != null ? getPushToken().equals(userInfo.getPushToken()) : userInfo
                    .getPushToken() == null)
                    && (getPlatformAccountEmail() != null ? getPlatformAccountEmail().equals(userInfo
                    .getPlatformAccountEmail()) : userInfo.getPlatformAccountEmail() == null)
                    && (getDeviceSystemName() != null ? getDeviceSystemName().equals(userInfo.getDeviceSystemName())
                    : userInfo.getDeviceSystemName() == null)
                    && (getDeviceSystemVersion() != null ? getDeviceSystemVersion().equals
                    (userInfo.getDeviceSystemVersion()) : userInfo.getDeviceSystemVersion() == null)
                    && (getDeviceCountry() != null ? getDeviceCountry().equals(userInfo.getDeviceCountry()) : userInfo
                    .getDeviceCountry() == null)
                    && (getDeviceLanguage() != null ? getDeviceLanguage().equals(userInfo.getDeviceLanguage()) :
                    userInfo.getDeviceLanguage() == null)
                    && (getDeviceTimezone() != null ? getDeviceTimezone().equals(userInfo.getDeviceTimezone()) : userInfo
                    .getDeviceTimezone() == null)
                    && (getDeviceManufacturer() != null ? getDeviceManufacturer().equals(userInfo
                    .getDeviceManufacturer()) : userInfo.getDeviceManufacturer() == null)
                    && (getDeviceModel() != null ? getDeviceModel().equals(userInfo.getDeviceModel()) : userInfo
                    .getDeviceModel() == null)
                    && (getDeviceMsisdn() != null ? getDeviceMsisdn().equals(userInfo.getDeviceMsisdn()) : userInfo
                    .getDeviceMsisdn() == null)
                    && (getAppInstalledAt() != null ? getAppInstalledAt().equals(userInfo.getAppInstalledAt()) : userInfo
                    .getAppInstalledAt() == null)
                    && (getAppVersion() != null ? getAppVersion().equals(userInfo.getAppVersion()) : userInfo
                    .getAppVersion() == null)
                    && (getAppSdkVersion() != null ? getAppSdkVersion().equals(userInfo.getAppSdkVersion()) : userInfo
                    .getAppSdkVersion() == null)
                    && (getTags() != null ? getTags().equals(userInfo.getTags()) : userInfo.getTags() == null);
        }

        // Reached for null and for any object that is not a UserInfo.
        return false;
    }
    //CHECKSTYLE:ON

    @Override
    public int hashCode() {
        //CHECKSTYLE:OFF
        int result = getUserId() != null ? getUserId().hashCode() : 0;
        // Folds each field into the running value by multiplying by 31, with null contributing 0.
        // For example, if userId hashes to h and appInstallId is null, result becomes 31*h + 0.
        // Any int overflow wraps around silently, which is harmless for a hash.
        result = 31 * result + (getAppInstallId() != null ? getAppInstallId().hashCode() : 0);
        // The position of each field matters. Swapping the values held by two fields usually
        // changes the result, even though the same values are present.
        result = 31 * result + (getScenarioId() != null ? getScenarioId().hashCode() : 0);
        result = 31 * result + (getAdvertisingId() != null ? getAdvertisingId().hashCode() : 0);
        result = 31 * result + (getAndroidId() != null ? getAndroidId().hashCode() : 0);
        result = 31 * result + (getImei() != null ? getImei().hashCode() : 0);
        result = 31 * result + (getPushToken() != null ? getPushToken().hashCode() : 0);
        result = 31 * result + (getPlatformAccountEmail() != null ? getPlatformAccountEmail().hashCode() : 0);
        result = 31 * result + (getDeviceSystemName() != null ? getDeviceSystemName().hashCode() : 0);
        result = 31 * result + (getDeviceSystemVersion() != null ? getDeviceSystemVersion().hashCode() : 0);
        result = 31 * result + (getDeviceCountry() != null ? getDeviceCountry().hashCode() : 0);
        result = 31 * result + (getDeviceLanguage() != null ? getDeviceLanguage().hashCode() : 0);
        result = 31 * result + (getDeviceTimezone() != null ? getDeviceTimezone().hashCode() : 0);
        // Uses the getters rather than the fields, as equals does, so both stay in step if a
        // subclass overrides a getter.
        result = 31 * result + (getDeviceManufacturer() != null ? getDeviceManufacturer().hashCode() : 0);
        result = 31 * result + (getDeviceModel() != null ? getDeviceModel().hashCode() : 0);
        result = 31 * result + (getDeviceMsisdn() != null ? getDeviceMsisdn().hashCode() : 0);
        result = 31 * result + (getAppInstalledAt() != null ? getAppInstalledAt().hashCode() : 0);
        result = 31 * result + (getAppVersion() != null ? getAppVersion().hashCode() : 0);
        result = 31 * result + (getAppSdkVersion() != null ? getAppSdkVersion().hashCode() : 0);
        // Set.hashCode is the sum of the element hashes, so the result does not depend on
        // iteration order. This matches the order-free Set.equals used in equals.
        result = 31 * result + (getTags() != null ? getTags().hashCode() : 0);
        // Two instances that equals accepts produce the same value here, because both methods read
        // the same fields, in the same order, with the same null handling.
        return result;
        //CHECKSTYLE:ON
    }
}
