/*
 * Sends a profile update that contains only the device, app and identifier values that differ from
 * those stored locally. sync checks install state through IdentifierStore and builds an
 * UpdateProfileRequest through updateProfile. If anything changed, it adds the local time, user id
 * and install id, then posts the request through HttpRequestExecutor. Current values come from
 * AppInfoProvider and DeviceIdentifiers, and previous values come from KiwiPreferenceStore and
 * IdentifierStore. A successful post passes the request to UserProfileManager.saveLastRequest.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

public class ProfileUpdateSync implements SyncTask {

    private Context context;
    /**
     * Serves two uses: the install check in sync, and the stored identifier values that
     * fillIdentityFields compares against.
     */
    private IdentifierStore connectivity;
    private UserProfileManager userSession;
    /**
     * Holds the previously stored device and app values that fillDeviceFields compares against.
     */
    private KiwiPreferenceStore deviceProfile;
    private AppInfoProvider appInfo;
    private DeviceIdentifiers userIdProvider;
    private RequestBodyMarshaller<UpdateProfileRequest> marshaller;
    private SdkConfig endpoints;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.endpoints = SdkConfig.getInstance(context);
        this.userSession = UserProfileManager.getInstance(context);
        this.connectivity = new IdentifierStore(context);
        this.deviceProfile = new KiwiPreferenceStore(context);
        this.appInfo = AppInfoProvider.getInstance(context);
        this.userIdProvider = DeviceIdentifiers.getInstance(context);
        this.marshaller = new JsonBodyMarshaller<UpdateProfileRequest>();
    }


    /**
     * Returns false on every path, including after a post; the result of postProfile is not used.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        if (!connectivity.isInstalled()) {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The profile update will not be performed!");
            return false;
        }

        UpdateProfileRequest request = new UpdateProfileRequest();
        // When no field changed, nothing is posted at all, so an unchanged profile makes no
        // network call.
        boolean isNeedSend = updateProfile(request);
        if (isNeedSend) {
            // These three fields are added only after the change check, so by themselves they
            // never cause a request to be sent.
            request.setRequesterLocalTime(TimeUtils.currentSeconds());
            request.setUserId(this.userIdProvider.getUserId());
            request.setAppInstallId(this.appInfo.getAppInstallId());
            postProfile(request);
        }

        return false;
    }

    /**
     * Returns true if either group reported a change. Example: if only the OS version changed,
     * fillDeviceFields sets that one field and returns true, and fillIdentityFields still runs and
     * may add more fields.
     */
    private boolean updateProfile(UpdateProfileRequest request) {
        boolean needSend;

        needSend = fillDeviceFields(request);
        // The fill call is placed before the ||, so fillIdentityFields runs even when device
        // fields already changed. Written the other way round, short-circuiting would skip it and
        // leave identifiers out of the request.
        needSend = fillIdentityFields(request) || needSend;

        return needSend;
    }

    /**
     * Each check sets only its own field, so the request carries just the changed values and
     * leaves the others unset. The install time and scenario id are Longs, compared against
     * getLastLongValue instead of getLastValue.
     */
    private boolean fillDeviceFields(UpdateProfileRequest request) {
        boolean needSend = false;

        String deviceSystemName = this.appInfo.getPlatform();
        if (isChanged(deviceSystemName, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_SYSTEM_NAME))) {
            request.setDeviceSystemName(deviceSystemName);
            needSend = true;
        }

        String deviceSystemVersion = this.appInfo.getOsVersion();
        if (isChanged(deviceSystemVersion, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_SYSTEM_VERSION))) {
            request.setDeviceSystemVersion(deviceSystemVersion);
            needSend = true;
        }

        String countryCode = this.appInfo.getCountryCode();
        if (isChanged(countryCode, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_COUNTRY))) {
            request.setDeviceCountry(countryCode);
            needSend = true;
        }

        String languageCode = this.appInfo.getLanguageCode();
        if (isChanged(languageCode, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_LANGUAGE))) {
            request.setDeviceLanguage(languageCode);
            needSend = true;
        }

        String timeZone = this.appInfo.getTimezoneOffset();
        if (isChanged(timeZone, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_TIMEZONE))) {
            request.setDeviceTimezone(timeZone);
            needSend = true;
        }

        String manufacturer = this.appInfo.getDeviceManufacturer();
        if (isChanged(manufacturer, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_MANUFACTURER))) {
            request.setDeviceManufacturer(manufacturer);
            needSend = true;
        }

        String model = this.appInfo.getDeviceModel();
        if (isChanged(model, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_MODEL))) {
            request.setDeviceModel(model);
            needSend = true;
        }

        Long appInstalledAt = this.appInfo.getAppInstalledAt();
        if (isChanged(appInstalledAt, deviceProfile.getLastLongValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALLED_AT))) {
            request.setAppInstalledAt(appInstalledAt);
            needSend = true;
        }

        String appVersion = this.appInfo.getAppVersion();
        if (isChanged(appVersion, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.APP_VERSION))) {
            request.setAppVersion(appVersion);
            needSend = true;
        }

        String appSdkVersion = this.appInfo.getSdkVersion();
        if (isChanged(appSdkVersion, deviceProfile.getLastValue(KiwiPreferenceStore.PreferenceKey.APP_SDK_VERSION))) {
            request.setAppSdkVersion(appSdkVersion);
            needSend = true;
        }

        Long scenarioId = this.appInfo.getAppScenarioId();
        if (isChanged(scenarioId, deviceProfile.getLastLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID))) {
            request.setScenarioId(scenarioId);
            needSend = true;
        }

        return needSend;
    }

    private boolean fillIdentityFields(UpdateProfileRequest request) {
        boolean needSend = false;

        // refresh is called before any getter, so the identifiers compared below are the refreshed
        // values.
        this.userIdProvider.refresh();

        String androidId = this.userIdProvider.getAndroidId();
        if (isChanged(androidId, this.connectivity.getValue(IdentifierStore.StoreKey.ANDROID_ID))) {
            request.setAndroidId(androidId);
            needSend = true;
        }

        String advertisingId = this.userIdProvider.getAdvertisingId();
        if (isChanged(advertisingId, this.connectivity.getValue(IdentifierStore.StoreKey.ADVERTISING_ID))) {
            request.setAdvertisingId(advertisingId);
            needSend = true;
        }

        String imei = this.userIdProvider.getImei();
        if (isChanged(imei, this.connectivity.getValue(IdentifierStore.StoreKey.IMEI))) {
            request.setImei(imei);
            needSend = true;
        }

        // The push token is always attached, but only a changed one requires a send
        String pushToken = this.userIdProvider.getPushToken();
        // A null, empty or whitespace-only token is neither attached nor counted as a change.
        if (pushToken != null && !pushToken.trim().isEmpty()) {
            request.setPushToken(pushToken);

            if (isChanged(pushToken, this.connectivity.getValue(IdentifierStore.StoreKey.PUSH_TOKEN))) {
                needSend = true;
            }
        }

        String platformAccountEmail = this.userIdProvider.getPlatformAccountEmails();
        if (isChanged(platformAccountEmail, connectivity.getValue(IdentifierStore.StoreKey.PLATFORM_ACCOUNT_EMAILS))) {
            request.setPlatformAccountEmail(platformAccountEmail);
            needSend = true;
        }

        return needSend;
    }

    /**
     * A null new value never counts as a change, so a value that becomes null is not sent.
     * Examples: ("13", "12") and ("13", null) give true, while ("13", "13") and (null, "12") give
     * false. Because equals is used, Long values compare by value.
     */
    private boolean isChanged(Object newData, Object oldData) {
        return newData != null && (oldData == null || !newData.equals(oldData));
    }

    /**
     * Returns the result of HttpRequestExecutor.postRequest, whose callable runs sendProfile.
     */
    private boolean postProfile(final UpdateProfileRequest request) {
        return HttpRequestExecutor.postRequest("send-profile", this.context, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sendProfile(request);
            }
        });
    }

    /**
     * Posts the marshalled request to the USER_PROFILE_UPDATE URL. The handler returns false for
     * an error and for the default case, and returns true only after onSuccess.
     */
    private boolean sendProfile(final UpdateProfileRequest request) {
        return RequestFactory.createRequest(this.context, "send-profile", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.USER_PROFILE_UPDATE)).build())
                .withBody(request, marshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new RequestHandler<Boolean>() {
                    @Override
                    public Boolean getDefaultReturnValue() {
                        return false;
                    }

                    @Override
                    public Boolean onError(Response response) {
                        return false;
                    }

                    @Override
                    public Boolean onSuccess(Response response) throws Exception {
                        KLog.d(this, "KIWI_SDK", "Updating 'last' data information, informing last data sent to kiwi-ws.");
                        // The sent request reaches saveLastRequest only on success; a failed post
                        // never gets here.
                        userSession.saveLastRequest(request);

                        return true;
                    }
                });
    }
}
