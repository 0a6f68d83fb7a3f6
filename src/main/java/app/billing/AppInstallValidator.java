/*
 * Asks a remote endpoint whether this app install is valid for a given user account, and returns
 * the parsed answer or null. One lazily created instance holds the install id source, SDK config,
 * connectivity check and a JSON unmarshaller for the response type. validate reads the install id,
 * checks connectivity, sends an authenticated GET through RequestFactory, then unmarshals a
 * successful body. It keeps that body only if isConsistent accepts it, and any failure, thrown
 * exceptions included, ends in a null return.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.user.service.model.AppInstallValidationResponse;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class AppInstallValidator {

    private static AppInstallValidator instance;

    private final String tag = "KIWI_SDK";
    private final Context context;
    private final AppInfoProvider installIds;
    private final SdkConfig config;
    private final SystemInformation systemInformation;
    private ResponseBodyUnmarshaller<AppInstallValidationResponse> responseUnmarshaller;

    private AppInstallValidator(Context context) {
        this.context = context;
        this.installIds = AppInfoProvider.getInstance(context);
        this.responseUnmarshaller = new JsonBodyUnmarshaller<>(AppInstallValidationResponse.class);
        this.systemInformation = new SystemInformation(context);
        this.config = SdkConfig.getInstance(context);
    }

    /**
     * The first call's context builds the only instance, and later calls ignore their context
     * argument.
     */
    public static AppInstallValidator getInstance(Context context) {
        if (instance == null) {
            instance = new AppInstallValidator(context);
        }

        return instance;
    }

    public AppInstallValidationResponse validate(String userAccountId) {
        AppInstallValidationResponse appInstallValidationResponse = null;

        try {
            String appInstallId = installIds.getAppInstallId();

            KLog.d(this, tag, "About to validate appInstall");

            // If this throws, the catch below turns it into a null result.
            systemInformation.assertConnectivity();

            Response response = requestValidation(userAccountId, appInstallId);

            // A null or unsuccessful response is only logged and leaves the result null.
            if (response != null && response.isSuccessful()) {
                appInstallValidationResponse = response.body().asCustom(responseUnmarshaller);

                // A parsed body that breaks the consistency rules is treated as if no validation
                // happened, so callers get null rather than a partial answer.
                if (!isConsistent(appInstallValidationResponse)) {
                    KLog.w(this, tag, "Inconsistent appInstallValidationResponse. Will assume validation did not happened");
                    appInstallValidationResponse = null;
                }
            } else {
                KLog.w(this, tag, "Error validating appInstall");
            }
        } catch (Exception e) {
            KLog.e(this, tag, "Error validating appInstall", e);
        }

        return appInstallValidationResponse;
    }

    /**
     * Rejects a null body, a missing status, and a NEED_FIX_USER_ID status that has no fixed user
     * id; every other non-null status passes.
     */
    private boolean isConsistent(AppInstallValidationResponse appInstallValidationResponse) {
        boolean result = true;

        if (appInstallValidationResponse == null || appInstallValidationResponse.getStatus() == null) {
            result = false;
        }
        else if (appInstallValidationResponse.getStatus().equals(AppInstallValidationResponse.ValidationCode.NEED_FIX_USER_ID.getCode())
                && appInstallValidationResponse.getFixedUserId() == null) {
            result = false;
        }

        return result;
    }

    /**
     * Builds the validate-app-install URL with user_id and app_install_id query parameters and
     * sends it as a GET, so the application key and any stored auth token are attached.
     */
    private Response requestValidation(String userAccountId, String appInstallId) {
        return RequestFactory
                .createRequest(
                        context,
                        "validate-app-install",
                        new BasicUrlBuilder(config.buildUrl(Endpoint.VALIDATE_APP_INSTALL))
                                .addQueryParameter("user_id", userAccountId)
                                .addQueryParameter("app_install_id", appInstallId)
                                .build()
                ).doGet(new BasicRequestHandler());
    }
}
