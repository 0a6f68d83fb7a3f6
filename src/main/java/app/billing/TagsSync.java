package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Posts the user's tags, together with the user id and app install id, once the user session
 * reports an install. sync gives HttpRequestExecutor.postRequest a callable that reads UserInfo
 * through buildAndSend and calls sendTags, and returns postRequest's result. initialize must be
 * called first, because sendTags and the callable use the providers, endpoint config and
 * marshaller it sets.
 */
public class TagsSync implements SyncTask {
    private Context context;
    private AppInfoProvider appIdProvider;
    private UserProfileManager userSession;
    private DeviceIdentifiers userIdProvider;
    private RequestBodyMarshaller<UserTagsRequest> marshaller;
    private SdkConfig endpoints;
    private SystemInformation systemInformation;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.userSession = UserProfileManager.getInstance(context);
        this.userIdProvider = DeviceIdentifiers.getInstance(context);
        this.appIdProvider = AppInfoProvider.getInstance(context);
        this.endpoints = SdkConfig.getInstance(context);
        this.systemInformation = new SystemInformation(context);
        this.marshaller = new JsonBodyMarshaller<UserTagsRequest>();
    }

    /**
     * Returns false without any request when the user is not installed; otherwise it returns
     * postRequest's result.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Send tags starting...");

        if (!userSession.isInstalled()) {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of tags will not be performed!");
        } else {
            return HttpRequestExecutor.postRequest("send-tags-buffer", context, false, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return buildAndSend();
                }

                public Boolean buildAndSend() {
                    // UserInfo is read when the callable runs, so the tags sent are the current
                    // ones. Null tags are replaced with an empty set, so the request always
                    // carries a tag collection.
                    UserInfo userInfo = UserProfileManager.getInstance(context).getUserInfo();
                    return sendTags(new UserTagsRequest().withUserId(userIdProvider.getUserId()).withAppInstallId(appIdProvider.getAppInstallId()).withTags(userInfo.getTags() == null ? Collections.<String>emptySet() : userInfo.getTags()));
                }
            });
        }

        return false;
    }

    /**
     * Marshals the request as JSON using CompressPolicy.GZIP_IF_BETTER and posts it to the
     * SEND_TAGS URL. BooleanRequestHandler decides the returned boolean.
     */
    private boolean sendTags(UserTagsRequest appInstallRequest) {
        return RequestFactory
                .createRequest(this.context, "send-tags", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.SEND_TAGS)).build())
                .withBody(appInstallRequest, marshaller, CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BooleanRequestHandler());
    }
}
