/*
 * Registers the device with the backend once. sync skips the remote call when IdentifierStore
 * reports an earlier install; otherwise it posts an InstallRequest, built from app and account
 * info, to the INSTALL endpoint. On a successful response the JSON body is parsed into a user
 * profile and stored through UserProfileManager, then the installed flag is set and a success
 * broadcast is sent. initialize must run before sync, because every collaborator and both JSON
 * marshallers are created there.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.user.model.InstallRequest;
import com.drabeza.kiwi.sdk.user.model.InstallResponse;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.action.KiwiActionParameter;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

public class InstallSyncBufferHandler implements SyncTask {

    private Context context;

    private RequestBodyMarshaller<InstallRequest> bodyMarshaller;
    private ResponseBodyUnmarshaller<InstallResponse> responseUnmarshaller;

    private SdkConfig settings;
    private IdentifierStore installState;
    private AppInfoProvider appInstallStore;
    private DeviceIdentifiers userStore;
    private UserProfileManager profileStore;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.settings = SdkConfig.getInstance(context);

        installState = new IdentifierStore(context);
        appInstallStore = AppInfoProvider.getInstance(context);
        userStore = DeviceIdentifiers.getInstance(context);
        profileStore = UserProfileManager.getInstance(context);

        this.bodyMarshaller = new JsonBodyMarshaller<InstallRequest>();
        this.responseUnmarshaller = new JsonBodyUnmarshaller<InstallResponse>(InstallResponse.class);
    }

    @Override
    public boolean sync(Map<String, String> extraData) {
        // Returning true for an already installed user lets SyncScheduler drop the buffer item
        // without any network call.
        boolean result;

        if (isInstalled()) {
            // User is already installed, so let's not bother making this call remote
            KLog.d(this, "KIWI_SDK", "User already is installed.");
            result = true;
        } else {
            result = installUser();
        }

        return result;
    }

    /**
     * Synchronized on this handler instance, so two install attempts through the same object
     * cannot overlap. The request is built inside the callable from appInstallStore and userStore.
     */
    private synchronized boolean installUser() {
        KLog.d(this, "KIWI_SDK", "Installing user...");

        return HttpRequestExecutor.postRequest("install", context, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return requestInstall();
            }

            public Boolean requestInstall() throws Exception {
                final InstallRequest request = InstallRequestBuilder.create().fillFromDeviceInfo(appInstallStore)
                                                                             .fillFromAccountInfo(userStore)
                                                                             .build();
                return sendInstallRequest(request);
            }
        });

    }

    /**
     * Turns a successful response into stored state in a fixed order: parse the body, build the
     * profile, check the app install id, update the scenario id, store the profile and last
     * request, then mark installed and broadcast. Because markInstalled comes after the storage
     * calls, any exception before it leaves the flag unset, and the next sync tries the install
     * again. Every exception, including the SyncFailedException thrown for a null parse, is caught
     * below and rethrown as SyncException2 carrying only its message.
     */
    private void handleInstallSuccess(ResponseBody responseBody, InstallRequest request) throws SyncException2 {
        try {
            InstallResponse installResponse = responseBody.asCustom(responseUnmarshaller);

            if (installResponse != null) {
                UserProfileTO user = UserProfileBuilder.create().fromInstallResponse(installResponse).build();
                profileStore.checkAppInstallId(user);
                profileStore.updateScenarioId(user.getUserInfo());
                profileStore.storeProfile(user);
                profileStore.saveLastRequest(request);
                markInstalled();
                broadcastInstallSuccess();
                KLog.d(this, "KIWI_SDK", "User was installed successfully.");
            } else {
                // this is bad,
                // install was considered successful,
                // but result is null parsed - actually an inconsistent EXCEPTION!
                throw new SyncFailedException("Inconsistent state - user install success but install response was unsuccessfully parsed!");
            }

        } catch (Exception e) {
            throw new SyncException2("Error occur trying handle install success. message=" + e.getMessage());
        }
    }

    /**
     * Broadcasts the install-success action with the current user id as an extra keyed by the
     * USER_ID name. A failure to send is only logged, so it never undoes an install that was
     * already marked.
     */
    private void broadcastInstallSuccess() {
        Intent intent = new Intent();

        // the action is fixed here.
        intent.setAction(KiwiEvent.KIWI_INSTALL_SUCCESS.getAction(context));
        // the id of the current user
        intent.putExtra(KiwiActionParameter.USER_ID.name(), userStore.getUserId());
        try {
            // broadcast the intent
            context.sendBroadcast(intent);
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unexpected error broadcasting intent" + " for advise success install! message=" + e.getMessage(), e);
        }
    }

    /**
     * Posts the request to the INSTALL URL and maps the outcome to a Boolean. Error responses log
     * the status code and give false; success runs handleInstallSuccess and gives true;
     * getDefaultReturnValue is false. An exception from handleInstallSuccess leaves onSuccess
     * through its throws clause.
     */
    private boolean sendInstallRequest(final InstallRequest request) {
        return RequestFactory.createRequest(context, "install", new BasicUrlBuilder(settings.buildUrl(Endpoint.INSTALL)).build())
                             .withBody(request, bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                             .doPost(new RequestHandler<Boolean>() {

                                 @Override
                                 public Boolean getDefaultReturnValue() {
                                     return false;
                                 }

                                 @Override
                                 public Boolean onError(Response response) {
                                     return installFailed(response);
                                 }

                                 @Override
                                 public Boolean onSuccess(Response response) throws Exception {
                                     return installSucceeded(response);
                                 }

                                 public Boolean installSucceeded(Response response) throws SyncException2 {
                                     handleInstallSuccess(response.body(), request);
                                     return true;
                                 }

                                 public Boolean installFailed(Response response) {
                                     KLog.i(this, "KIWI_SDK", "User install finish with error. Result status={0}", response.code());
                                     return false;
                                 }
                             });

    }

    /**
     * Both helpers delegate to IdentifierStore, which holds the installed flag that sync reads and
     * that handleInstallSuccess sets.
     */
    private boolean isInstalled() {
        return installState.isInstalled();
    }

    private void markInstalled() {
        installState.markInstalled();
    }
}
