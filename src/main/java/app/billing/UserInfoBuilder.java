/*
 * Builds the UserInfo record from three sources: device and app details, account identifiers, and
 * an optional server-side UserInfoTO. The first two are copied as soon as their methods are
 * called. The UserInfoTO is only kept and is applied in build, so its values win over the others
 * whatever order the calls come in. build returns the same mutable object each time and applies
 * the UserInfoTO again on every call.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.user.model.UserInfoTO;

public class UserInfoBuilder {
    private UserInfoTO userInfoTo;
    private UserInfo userInfo;

    private UserInfoBuilder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static UserInfoBuilder create() {
        return new UserInfoBuilder(new UserInfo());
    }

    /**
     * Only stores the reference; nothing is copied until build.
     */
    public UserInfoBuilder withUserInfoTo(UserInfoTO userInfoTO) {
        this.userInfoTo = userInfoTO;
        return this;
    }

    public UserInfoBuilder fromDeviceInfo(AppInfoProvider deviceInfo) {
        userInfo.setAppInstallId(deviceInfo.getAppInstallId());
        userInfo.setDeviceSystemName(deviceInfo.getPlatform());
        userInfo.setDeviceSystemVersion(deviceInfo.getOsVersion());
        userInfo.setDeviceCountry(deviceInfo.getCountryCode());
        userInfo.setDeviceLanguage(deviceInfo.getLanguageCode());
        userInfo.setDeviceTimezone(deviceInfo.getTimezoneOffset());
        userInfo.setDeviceManufacturer(deviceInfo.getDeviceManufacturer());
        userInfo.setDeviceModel(deviceInfo.getDeviceModel());
        userInfo.setDeviceMsisdn(deviceInfo.getPhoneNumber());
        userInfo.setAppInstalledAt(deviceInfo.getAppInstalledAt());
        userInfo.setAppVersion(deviceInfo.getAppVersion());
        userInfo.setAppSdkVersion(deviceInfo.getSdkVersion());
        userInfo.setScenarioId(deviceInfo.getAppScenarioId());
        return this;
    }

    public UserInfoBuilder fromAccountInfo(DeviceIdentifiers accountInfo) {
        userInfo.setUserId(accountInfo.getUserId());
        userInfo.setAndroidId(accountInfo.getAndroidId());
        userInfo.setImei(accountInfo.getImei());
        userInfo.setAdvertisingId(accountInfo.getAdvertisingId());
        userInfo.setPushToken(accountInfo.getPushToken());
        userInfo.setPlatformAccountEmail(accountInfo.getPlatformAccountEmails());
        return this;
    }

    /**
     * Overrides only what the server actually supplied: the two ids must be non-null and not blank
     * after trim, while scenario id and tags need only be non-null. Example: a UserInfoTO with
     * userId "  " and scenarioId 7 keeps the account's userId but sets scenarioId 7.
     */
    private void applyUserInfoTo() {
        if ((userInfoTo.getAppInstallId() != null) && (!userInfoTo.getAppInstallId().trim().isEmpty())) {
            userInfo.setAppInstallId(userInfoTo.getAppInstallId());
        }
        if ((userInfoTo.getUserId() != null) && (!userInfoTo.getUserId().trim().isEmpty())) {
            userInfo.setUserId(userInfoTo.getUserId());
        }
        if (userInfoTo.getScenarioId() != null) {
            userInfo.setScenarioId(userInfoTo.getScenarioId());
        }
        if (userInfoTo.getTags() != null) {
            userInfo.setTags(userInfoTo.getTags());
        }
    }

    public UserInfo build() {
        // With no UserInfoTO, build returns exactly what the fill methods set.
        if (userInfoTo != null) {
            applyUserInfoTo();
        }
        return userInfo;
    }
}
