/*
 * Checks a promocode against the backend in a background task and reports the outcome to a
 * listener. validatePromocode rejects a blank code. Otherwise it builds a PromocodeRequest from
 * the code, install id and user id, sends it as a GET through sendValidateRequest and parses the
 * body into ApplicationInfoTO. A true valid flag leads to onSuccess with the application data, any
 * other flag to onInvalid, and failures to onError.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Internal component responsible for validating promocodes.
 */
public class PromocodeValidator {

  /**
   * Shared instance, built from the application context on the first getInstance call.
   */
  private static PromocodeValidator instance;

  private final Context context;
  private final SdkConfig urls;
  private AppInfoProvider installation;
  private final DeviceIdentifiers userStore;
  private ResponseBodyUnmarshaller<ApplicationInfoTO> responseUnmarshaller;

  public PromocodeValidator(Context context) {
    this.context = context;
    this.urls = SdkConfig.getInstance(context);
    this.installation = AppInfoProvider.getInstance(context);
    this.userStore = DeviceIdentifiers.getInstance(context);
    this.responseUnmarshaller = new JsonBodyUnmarshaller<ApplicationInfoTO>(ApplicationInfoTO.class);
  }

  public static PromocodeValidator getInstance(Context context) {
    if (instance == null) {
      instance = new PromocodeValidator(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns at once; the request and all listener calls run inside the task handed to
   * TaskExecutor.
   */
  public void validatePromocode(final String promocode, final PromocodeValidateListener listener) {
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The blank check uses trim, so " " leads to onError without any request.
          if (promocode != null && !promocode.trim().isEmpty()) {
            PromocodeRequest promocodeRequest = new PromocodeRequest().withPromocode(promocode).withAppInstallId(installation.getAppInstallId())
                .withUserId(userStore.getUserId());
            Response response = sendValidateRequest(promocodeRequest);

            if (response.isSuccessful()) {
              KLog.d(this, "KIWI_SDK", "Validate promocode request returned status ok.");
              ApplicationInfoTO applicationInfoTo = response.body().asCustom(responseUnmarshaller);
              try {
                // A null valid flag counts as invalid, so only an explicit true reaches onSuccess.
                if (applicationInfoTo.getValid() != null && applicationInfoTo.getValid()) {
                  KLog.d(this, "KIWI_SDK", "Promocode was recognized as valid. ApplicationData=\"{0}\"!", applicationInfoTo.getApplicationData());
                  listener.onSuccess(applicationInfoTo.getApplicationData());
                } else {
                  KLog.d(this, "KIWI_SDK", "Promocode was recognized as invalid!");
                  listener.onInvalid();
                }
              } catch (Exception e) {
                // Listener exceptions are logged here so they do not reach the outer catch and
                // trigger onError after onSuccess or onInvalid.
                KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", e.getMessage(), e);
              }
            } else {
              // An unsuccessful status is turned into an exception so the outer catch reports it
              // through onError.
              throw new KiwiSdkException("Error validating promocode. Http[Status=" + response.code() + "]");
            }
          } else {
            KLog.w(this, "KIWI_SDK", "Promocode can not be null or empty in order to validate.");
            try {
              listener.onError();
            } catch (Exception e) {
              KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", e.getMessage(), e);
            }
          }
        } catch (Exception e) {
          // Request, parsing and status failures all end here; onError is itself guarded so an
          // exception from the listener does not escape the task.
          KLog.e(this, "KIWI_SDK", "Error while validating promocode=\"{0}\". message={1}", promocode, e.getMessage(), e);
          try {
            listener.onError();
          } catch (Exception e1) {
            KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", e.getMessage(), e);
          }
        }
      }
    });
  }

  private Response sendValidateRequest(PromocodeRequest promocodeRequest) throws UpdateFailedException {
    // The three request values go in as query parameters of a GET to the promocode validation
    // endpoint.
    BasicUrlBuilder builder = new BasicUrlBuilder(urls.buildUrl(Endpoint.VALIDATE_PROMOCODE));
    builder.addQueryParameter("promocode", promocodeRequest.getPromocode());
    builder.addQueryParameter("app_install_id", promocodeRequest.getAppInstallId());
    builder.addQueryParameter("user_id", promocodeRequest.getUserId());
    return RequestFactory.createRequest(context, "validate-promocode", builder.build()).doGet(new BasicRequestHandler());
  }

}
