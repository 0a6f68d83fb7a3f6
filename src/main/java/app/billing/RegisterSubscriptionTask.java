/*
 * Runnable that registers or restores one unregistered subscription and reports through a
 * SubscriptionRegistrationListener. run builds the request, including session media info from
 * MediaAttributionTracker. It picks the restore endpoint when shouldBeRestored is TRUE and the
 * register endpoint otherwise, adds the subscription platform id as a query parameter, and posts
 * the request. HTTP errors and exceptions become onRegistrationError(UNKNOWN). A parsed REGISTERED
 * or RESTORED result is merged into the subscription set held by UserProfileManager before the
 * listener is told. An INVALID_SUBSCRIPTION result is reported without being stored.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.billing.model.RegisterSubscriptionResponse;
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

import java.util.Set;

public class RegisterSubscriptionTask implements Runnable {

    private final UserProfileManager localStore;
    private final DeviceIdentifiers userStore;
    private final AppInfoProvider installIdStore;
    private final SdkConfig urlResolver;
    private final MediaAttributionTracker mediaInfoProvider;

    private final RequestBodyMarshaller<RegisterSubscriptionRequest> requestMarshaller;
    private final ResponseBodyUnmarshaller<RegisterSubscriptionResponse> responseUnmarshaller;

    private final SubscriptionRegistrationListener listener;
    private final Context context;
    private final UnregisteredSubscription subscription;

    public RegisterSubscriptionTask(Context context, UnregisteredSubscription subscription, SubscriptionRegistrationListener listener) {
        this.listener = listener;
        this.subscription = subscription;

        this.localStore = UserProfileManager.getInstance(context);
        this.userStore = DeviceIdentifiers.getInstance(context);
        this.installIdStore = AppInfoProvider.getInstance(context);
        this.urlResolver = SdkConfig.getInstance(context);

        this.requestMarshaller = new JsonBodyMarshaller<RegisterSubscriptionRequest>();
        this.responseUnmarshaller = new JsonBodyUnmarshaller<RegisterSubscriptionResponse>(RegisterSubscriptionResponse.class);

        this.mediaInfoProvider = MediaAttributionTracker.getInstance(context);
        this.context = context;
    }

    @Override
    public void run() {
        try {

            // getSubscriptionType() or getSubscriptionPlatform() returning null throws here, and
            // the outer catch reports UNKNOWN.
            RegisterSubscriptionRequest request = new RegisterSubscriptionRequest()
                    .withUserId(userStore.getUserId())
                    .withAppInstallId(installIdStore.getAppInstallId())
                    .withSku(subscription.getSku())
                    .withExternalTransactionId(subscription.getExternalTransactionId())
                    .withReceiptData(subscription.getReceiptData())
                    .withSubscriptionType(subscription.getSubscriptionType().getId())
                    .withSessionMediaInfo(mediaInfoProvider.getSessionMediaInfo());
            String url;
            // shouldBeRestored is a Boolean, so it is checked for null before unboxing; null and
            // false both select the register endpoint.
            if (subscription.getShouldBeRestored() != null && subscription.getShouldBeRestored()) {
                url = urlResolver.buildUrl(Endpoint.RESTORE_SUBSCRIPTION);
            } else {
                url = urlResolver.buildUrl(Endpoint.REGISTER_SUBSCRIPTION);
            }
            url = new BasicUrlBuilder(url)
                    .addQueryParameter("subscription_platform", subscription.getSubscriptionPlatform().getId().toString())
                    .build();

            RequestFactory.createRequest(this.context, "register-subscription", url)
                    .withBody(request, requestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new RequestHandlerWithoutResult() {
                        @Override
                        public void handleSuccess(Response res) {
                            // The listener field is passed explicitly, and handleResponse's
                            // parameter of the same name refers to that same object.
                            handleResponse(res.body(), listener);
                            KLog.d(this, "KIWI_SDK", "Subscription [sku={0}, externalTransactionId={1}] was registered on remote successfully.",
                                    subscription.getSku(), subscription.getExternalTransactionId());
                        }

                        @Override
                        public void handleError(Response res) {
                            KLog.d(this, "KIWI_SDK", "Subscription [sku={0}, externalTransactionId={1}] was NOT registered on remote due an error on request. status={2}.",
                                    subscription.getSku(), subscription.getExternalTransactionId(), res.code());
                            // Only the HTTP code is logged; the listener gets just UNKNOWN.
                            listener.onRegistrationError(OperationStatus.UNKNOWN);
                        }
                    });
        } catch (Exception e) {
            listener.onRegistrationError(OperationStatus.UNKNOWN);
            KLog.e(this, "KIWI_SDK", "Error trying register subscription [sku={0}, externalTransactionId={1}]. message={2}",
                    subscription.getSku(), subscription.getExternalTransactionId(), e.getMessage(), e);
        }
    }

    private void handleResponse(ResponseBody responseBody, SubscriptionRegistrationListener listener) {
        try {
            RegisterSubscriptionResponse result = responseBody.asCustom(responseUnmarshaller);
            if (result == null) {
                throw new KiwiSdkException("Inconsistent state - register subscription successfully but response was unsuccessfully parsed!");
            }
            KLog.d(this, "KIWI_SDK", "handlingSuccess {0}", result);

            // A missing status is mapped to UNKNOWN so the enum switch does not throw. The default
            // branch still forwards the result's own status as received.
            OperationStatus status = result.getOperationStatus() != null ? result.getOperationStatus() : OperationStatus.UNKNOWN;
            switch (status) {
                // Both REGISTERED and RESTORED store the returned subscription locally before
                // notifying the listener.
                case REGISTERED:
                case RESTORED:
                    storeSubscription(result);
                    break;
                case INVALID_SUBSCRIPTION:
                    handleInvalidSubscription(result);
                    break;
                default:
                    listener.onRegistrationError(result.getOperationStatus());
                    break;

            }
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error trying register subscription [sku={0}, externalTransactionId={1}]. message={2}",
                    subscription.getSku(), subscription.getExternalTransactionId(), e.getMessage(), e);
            listener.onRegistrationError(OperationStatus.UNKNOWN);
        }
    }

    /**
     * An invalid subscription is not stored; the listener receives it through
     * onSubscriptionRegistered with the INVALID_SUBSCRIPTION status.
     */
    private void handleInvalidSubscription(RegisterSubscriptionResponse result) {
        Subscription subscription = result.getSubscription();
        KLog.d(this, "KIWI_SDK", "Subscription was recognized as INVALID! {0}", subscription);
        listener.onSubscriptionRegistered(subscription, result.getOperationStatus());
    }

    /**
     * Replaces any subscription that Subscription.equals considers the same with the server's
     * copy. Set.add keeps an existing equal element, so the element is removed first to make the
     * newer data stick. The whole set is then written back.
     */
    private void storeSubscription(RegisterSubscriptionResponse result) {
        Subscription subscription = result.getSubscription();

        Set<Subscription> registeredSubscriptions = localStore.getSubscriptions();
        if (registeredSubscriptions.contains(subscription)) {
            registeredSubscriptions.remove(subscription);
        }
        registeredSubscriptions.add(subscription);
        localStore.storeSubscriptions(registeredSubscriptions);

        KLog.d(this, "KIWI_SDK", "New subscription stored locally successfully! {0}", subscription);

        listener.onSubscriptionRegistered(subscription, result.getOperationStatus());
    }

}
