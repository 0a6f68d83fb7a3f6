/*
 * Uploads the user's private settings map once the user session reports an install. sync checks
 * UserProfileManager.isInstalled. If the user is installed, it hands
 * HttpRequestExecutor.postRequest a callable that reads the current settings and calls
 * sendSettings, and sync returns whatever postRequest returns. initialize must run first, because
 * it sets the identifiers, endpoint config and JSON marshaller that sendSettings relies on.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.user.model.PrivateSettingsUpdateRequest;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

public class PrivateSettingsSync implements SyncTask {

    private Context context;
    private DeviceIdentifiers userIdProvider;
    private UserProfileManager userSession;
    private RequestBodyMarshaller<PrivateSettingsUpdateRequest> marshaller;
    private SdkConfig endpoints;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.userSession = UserProfileManager.getInstance(context);
        this.userIdProvider = DeviceIdentifiers.getInstance(context);
        this.endpoints = SdkConfig.getInstance(context);
        this.marshaller = new JsonBodyMarshaller<PrivateSettingsUpdateRequest>();
    }

    /**
     * Returns false without building any request when the user is not installed. Otherwise it
     * returns the boolean produced through postRequest.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Private Settings update starting...");

        boolean isInstalled = true;
        if (!userSession.isInstalled()) {
            isInstalled = false;
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of private settings will not be performed!");
        }

        if (isInstalled) {
            return HttpRequestExecutor.postRequest("send-private-settings", context, false, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // The settings are read inside the callable, so the map sent is the one
                    // present when the callable runs, not when sync was entered.
                    Map<String, PrivateSettings> privateSettings = UserProfileManager.getInstance(context).getPrivateSettings();
                    return sendSettings(privateSettings);
                }
            });
        }

        return false;
    }

    /**
     * Wraps the map with the current user id and marshals it as JSON using
     * CompressPolicy.GZIP_IF_BETTER. It then posts it to the UPDATE_PRIVATE_SETTINGS URL, and
     * BooleanRequestHandler turns the response into the returned boolean.
     */
    private boolean sendSettings(Map<String, PrivateSettings> map) throws UpdateFailedException {
        PrivateSettingsUpdateRequest request = new PrivateSettingsUpdateRequest().withUserId(this.userIdProvider.getUserId()).withData(map);
        return RequestFactory.createRequest(this.context, "send-private-settings", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.UPDATE_PRIVATE_SETTINGS)).build())
                .withBody(request, marshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BooleanRequestHandler());
    }
}
