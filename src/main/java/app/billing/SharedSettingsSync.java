package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.user.model.SharedSettingsUpdateRequest;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Uploads the user's shared settings map once the user session reports an install. sync checks
 * UserProfileManager.isInstalled, then gives HttpRequestExecutor.postRequest a callable that reads
 * the current shared settings and calls sendSettings. sync returns postRequest's result, or false
 * when the user is not installed. initialize must run first to set the identifiers, endpoint
 * config and JSON marshaller.
 */
public class SharedSettingsSync implements SyncTask {

    private Context context;
    private DeviceIdentifiers userIdProvider;
    private UserProfileManager userSession;
    private RequestBodyMarshaller<SharedSettingsUpdateRequest> marshaller;
    private SdkConfig endpoints;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.userSession = UserProfileManager.getInstance(context);
        this.userIdProvider = DeviceIdentifiers.getInstance(context);
        this.endpoints = SdkConfig.getInstance(context);
        this.marshaller = new JsonBodyMarshaller<SharedSettingsUpdateRequest>();
    }

    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Shared Settings update starting...");

        boolean isInstalled = true;
        if (!userSession.isInstalled()) {
            isInstalled = false;
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of shared settings will not be performed!");
        }

        // The shared settings are read when the callable runs, not when sync starts.
        if (isInstalled) {
            return HttpRequestExecutor.postRequest("send-private-settings", context, false, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Map<String, SharedSettings> sharedSettings = UserProfileManager.getInstance(context).getSharedSettings();
                    return sendSettings(sharedSettings);
                }
            });
        }

        return false;
    }

    /**
     * Pairs the map with the current user id and marshals it as JSON using
     * CompressPolicy.GZIP_IF_BETTER. It posts to the UPDATE_SHARED_SETTINGS URL, and
     * BooleanRequestHandler supplies the returned boolean.
     */
    private boolean sendSettings(Map<String, SharedSettings> map) throws UpdateFailedException {
        SharedSettingsUpdateRequest request = new SharedSettingsUpdateRequest().withUserId(this.userIdProvider.getUserId()).withData(map);

        return RequestFactory.createRequest(this.context, "send-shared-settings", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.UPDATE_SHARED_SETTINGS)).build())
                .withBody(request, marshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BooleanRequestHandler());
    }
}
