/*
 * Builds an InstallRequest by copying app and device details from an AppInfoProvider and
 * identifiers from DeviceIdentifiers into one wrapped request. Each fill method returns the
 * builder so calls can be chained. The requester's local time is stamped once, in the constructor,
 * so it records when the builder was made and not when build is called. build hands back the same
 * mutable request it filled, not a copy.
 */
package app.billing;

import com.drabeza.kiwi.sdk.user.model.InstallRequest;

public class InstallRequestBuilder {
    protected InstallRequest request;

    protected InstallRequestBuilder(InstallRequest request) {
        this.request = request;
        this.request.setRequesterLocalTime(TimeUtils.currentSeconds());
    }

    public static InstallRequestBuilder create() {
        return new InstallRequestBuilder(new InstallRequest());
    }

    /**
     * Passes each of these fourteen provider values straight to the request, nulls included, so it
     * replaces whatever those fields held before.
     */
    public InstallRequestBuilder fillFromDeviceInfo(AppInfoProvider deviceInfo) {
        request.setAppInstallId(deviceInfo.getAppInstallId());
        request.setDeviceSystemName(deviceInfo.getPlatform());
        request.setDeviceSystemVersion(deviceInfo.getOsVersion());
        request.setDeviceCountry(deviceInfo.getCountryCode());
        request.setDeviceLanguage(deviceInfo.getLanguageCode());
        request.setDeviceTimezone(deviceInfo.getTimezoneOffset());
        request.setDeviceManufacturer(deviceInfo.getDeviceManufacturer());
        request.setDeviceModel(deviceInfo.getDeviceModel());
        request.setMsisdn(deviceInfo.getPhoneNumber());
        request.setCarrier(deviceInfo.getCarrierName());
        request.setAppInstalledAt(deviceInfo.getAppInstalledAt());
        request.setAppVersion(deviceInfo.getAppVersion());
        request.setAppSdkVersion(deviceInfo.getSdkVersion());
        request.setScenarioId(deviceInfo.getAppScenarioId());
        return this;
    }

    /**
     * Touches none of the fields set by fillFromDeviceInfo, so the two fill calls give the same
     * request in either order.
     */
    public  InstallRequestBuilder fillFromAccountInfo(DeviceIdentifiers accountInfo) {
        request.setUserId(accountInfo.getUserId());
        request.setAndroidId(accountInfo.getAndroidId());
        request.setImei(accountInfo.getImei());
        request.setAdvertisingId(accountInfo.getAdvertisingId());
        request.setPushToken(accountInfo.getPushToken());
        request.setPlatformAccountEmail(accountInfo.getPlatformAccountEmails());
        return this;
    }

    public InstallRequest build() {
        return request;
    }
}
