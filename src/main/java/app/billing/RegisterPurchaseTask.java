/*
 * Runnable that sends one unregistered purchase to the register-purchase endpoint and reports the
 * outcome through a PurchaseRegistrationListener. run builds a JSON request from the user id, app
 * install id and purchase fields, adds the monetization platform id as a query parameter, and
 * posts the request with the GZIP_IF_BETTER compression policy. HTTP errors, and exceptions while
 * building or sending, become onPurchaseFailed with status UNKNOWN. A successful body is parsed in
 * handleResponse: SUCCESS and INVALID_PURCHASE go to onPurchaseRegistered, and every other status
 * goes to onPurchaseFailed.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseRequest;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class RegisterPurchaseTask implements Runnable {

    private final UserProfileManager localStore;
    private final DeviceIdentifiers userStore;
    private final AppInfoProvider installIdStore;
    private final SdkConfig urlResolver;

    private final RequestBodyMarshaller<RegisterPurchaseRequest> requestMarshaller;
    private final ResponseBodyUnmarshaller<RegisterPurchaseResponse> responseUnmarshaller;

    private final PurchaseRegistrationListener listener;
    private final Context context;
    private final UnregisteredPurchase purchase;

    /**
     * Collaborators are process singletons fetched with the given context; the marshallers are
     * created once per task.
     */
    public RegisterPurchaseTask(Context context, UnregisteredPurchase purchase, PurchaseRegistrationListener listener) {
        this.listener = listener;
        this.purchase = purchase;

        this.localStore = UserProfileManager.getInstance(context);
        this.userStore = DeviceIdentifiers.getInstance(context);
        this.installIdStore = AppInfoProvider.getInstance(context);
        this.urlResolver = SdkConfig.getInstance(context);

        this.requestMarshaller = new JsonBodyMarshaller<RegisterPurchaseRequest>();
        this.responseUnmarshaller = new JsonBodyUnmarshaller<RegisterPurchaseResponse>(RegisterPurchaseResponse.class);
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The requester local time here comes from System.currentTimeMillis, so it is in
            // milliseconds.
            RegisterPurchaseRequest request = new RegisterPurchaseRequest()
                    .withUserId(userStore.getUserId())
                    .withAppInstallId(installIdStore.getAppInstallId())
                    .withSku(purchase.getSku())
                    .withExternalTransactionId(purchase.getExternalTransactionId())
                    .withReceiptData(purchase.getReceiptData())
                    .withRequesterLocalTime(System.currentTimeMillis());

            String url = urlResolver.buildUrl(Endpoint.REGISTER_PURCHASE);
            // A null platform or id throws here, before any request is sent; the outer catch turns
            // that into onPurchaseFailed with status UNKNOWN.
            url = new BasicUrlBuilder(url)
                    .addQueryParameter("monetization_platform", purchase.getMonetizationPlatform().getId().toString())
                    .build();
            // The string "register-purchase" is the request label passed to RequestFactory along
            // with the built URL.
            RequestFactory.createRequest(this.context, "register-purchase", url)
                    .withBody(request, requestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new RequestHandlerWithoutResult() {
                        @Override
                        public void handleSuccess(Response res) {
                            // The listener is notified inside handleResponse, so this log line is
                            // written after the callback has run.
                            handleResponse(res.body());
                            KLog.d(this, "KIWI_SDK", "Purchase [sku={0}, externalTransactionId={1}] was registered on remote successfully.",
                                    purchase.getSku(), purchase.getExternalTransactionId());
                        }
                        @Override
                        public void handleError(Response res) {
                            KLog.d(this, "KIWI_SDK", "Purchase [sku={0}, externalTransactionId={1}] was NOT registered on remote due an error on request. status={2}.",
                                    purchase.getSku(), purchase.getExternalTransactionId(), res.code());
                            // A synthetic response keeps the transaction id and puts the HTTP code
                            // in the message, for example "http error: 500" for a server error.
                            listener.onPurchaseFailed(new RegisterPurchaseResponse()
                                    .withExternalTransactionId(purchase.getExternalTransactionId())
                                    .withStatus(RegisterPurchaseResponse.Status.UNKNOWN)
                                    .withMessage("http error: " + res.code()));
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or posted. e.getMessage() can
            // be null, so the failure message may be empty.
            listener.onPurchaseFailed(new RegisterPurchaseResponse()
                    .withExternalTransactionId(purchase.getExternalTransactionId())
                    .withStatus(RegisterPurchaseResponse.Status.UNKNOWN)
                    .withMessage(e.getMessage()));
            KLog.e(this, "KIWI_SDK", "Error trying register purchase [sku={0}, externalTransactionId={1}]. message={2}",
                    purchase.getSku(), purchase.getExternalTransactionId(), e.getMessage(), e);
        }
    }

    /**
     * Turns a 2xx body into one listener call. Any exception inside, including a body that parses
     * to null, is logged and reported as an UNKNOWN failure carrying the purchase's transaction
     * id.
     */
    private void handleResponse(ResponseBody responseBody) {
        try {
            RegisterPurchaseResponse result = responseBody.asCustom(responseUnmarshaller);
            if (result == null) {
                throw new KiwiSdkException("Inconsistent state - register purchase successfully but response was unsuccessfully parsed!");
            }
            KLog.d(this, "KIWI_SDK", "handlingSuccess {0}", result);

            // A null status makes the enum switch throw NullPointerException, which reaches the
            // catch below as an UNKNOWN failure.
            switch (result.getStatus()) {
                case SUCCESS:
                    handleRegisteredPurchase(result);
                    break;
                case INVALID_PURCHASE:
                    handleInvalidPurchase(result);
                    break;
                // These statuses share the default branch, so the parsed server response is handed
                // on unchanged, with the server's own status and message.
                case VERIFICATION_ERROR:
                case INTERNAL_ERROR:
                default:
                    listener.onPurchaseFailed(result);
                    break;
            }
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error trying register purchase [sku={0}, externalTransactionId={1}]. message={2}",
                    purchase.getSku(), purchase.getExternalTransactionId(), e.getMessage(), e);
            listener.onPurchaseFailed(new RegisterPurchaseResponse()
                    .withStatus(RegisterPurchaseResponse.Status.UNKNOWN)
                    .withExternalTransactionId(purchase.getExternalTransactionId())
                    .withMessage(e.getMessage()));
        }
    }

    /**
     * An invalid purchase is still delivered through onPurchaseRegistered, so the listener has to
     * check the response status to tell it apart from SUCCESS.
     */
    private void handleInvalidPurchase(RegisterPurchaseResponse result) {
        KLog.d(this, "KIWI_SDK", "Purchase was recognized as INVALID! externalTransactionid={0}",
                result.getExternalTransactionId());
        listener.onPurchaseRegistered(result);
    }

    private void handleRegisteredPurchase(RegisterPurchaseResponse result) {
        KLog.d(this, "KIWI_SDK", "New registered successfully! externalTransactionId={0}",
                result.getExternalTransactionId());

        listener.onPurchaseRegistered(result);
    }

}
