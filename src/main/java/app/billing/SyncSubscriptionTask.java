/*
 * Runnable that asks the server for the current state of one already-registered subscription,
 * identified by its id, and replaces the local copy with it. Unlike the register tasks, it posts
 * with a BasicRequestHandler and checks the returned Response inline. On a successful status it
 * parses the body, requires a subscription in it, stores that subscription in the set held by
 * UserProfileManager, and calls onSyncSucceeded. A non-success status, a parse failure or any
 * exception leads to onSyncFailed.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.billing.model.SyncSubscriptionResponse;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

public class SyncSubscriptionTask implements Runnable {

    private final UserProfileManager localStore;
    private final DeviceIdentifiers userStore;
    private final AppInfoProvider installIdStore;
    private final SdkConfig urlResolver;

    private final RequestBodyMarshaller<SyncSubscriptionRequest> requestMarshaller;
    private final ResponseBodyUnmarshaller<SyncSubscriptionResponse> responseUnmarshaller;

    private final Subscription subscription;
    private final SyncSubscriptionListener2 listener;
    private final Context context;

    public SyncSubscriptionTask(Context context, Subscription subscription, SyncSubscriptionListener2 listener) {
        this.subscription = subscription;
        this.listener = listener;

        this.localStore = UserProfileManager.getInstance(context);
        this.userStore = DeviceIdentifiers.getInstance(context);
        this.installIdStore = AppInfoProvider.getInstance(context);
        this.urlResolver = SdkConfig.getInstance(context);

        this.requestMarshaller = new JsonBodyMarshaller<SyncSubscriptionRequest>();
        this.responseUnmarshaller = new JsonBodyUnmarshaller<SyncSubscriptionResponse>(SyncSubscriptionResponse.class);
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SyncSubscriptionRequest request = new SyncSubscriptionRequest()
                    .withUserId(this.userStore.getUserId())
                    .withAppInstallId(this.installIdStore.getAppInstallId())
                    .withSubscriptionId(this.subscription.getId());

            // The response is returned directly, so run waits for the request on its own thread
            // before deciding success or failure.
            Response res = sendSyncRequest(request);

            if (res.isSuccessful()) {
                // handleSyncResponse throws SyncException on any problem. The catch below then
                // calls onSyncFailed, and the success log that follows is skipped.
                handleSyncResponse(res.body());
                KLog.d(this, "KIWI_SDK", "Subscription [id={0}, sku={1}, externalTransactionId={2}] was synchronized on remote successfully.",
                        subscription.getId(), subscription.getSku(), subscription.getExternalTransactionId());
            } else {
                KLog.d(this, "KIWI_SDK", "Subscription [id={0}, sku={1}, externalTransactionId={2}] was NOT synced on remote due an error on request. status={3}.",
                        subscription.getId(), subscription.getSku(), subscription.getExternalTransactionId(), res.code());
                listener.onSyncFailed();
            }
        } catch (Exception e) {
            listener.onSyncFailed();
            KLog.e(this, "KIWI_SDK", "Error trying sync subscription [id={0}, sku={1}, externalTransactionId={2}]. message={3}",
                    subscription.getId(), subscription.getSku(), subscription.getExternalTransactionId(), e.getMessage(), e);
        }
    }

    /**
     * Wraps every failure, including a null parse result or a missing subscription, in a
     * SyncException that carries only the original message, not the original exception as its
     * cause.
     */
    private void handleSyncResponse(ResponseBody responseBody) throws SyncException {
        try {
            SyncSubscriptionResponse result = responseBody.asCustom(responseUnmarshaller);
            if (result == null) {
                throw new KiwiSdkException("Inconsistent state - sync subscription successfully but response was unsuccessfully parsed!");
            }
            KLog.d(this, "KIWI_SDK", "handlingSuccess {0}", result);

            if (result.getSubscription() == null){
                throw new KiwiSdkException("Inconsistent state - sync subscription successfully but response was does not contains the subscription!");
            }

            storeSyncedSubscription(result);
        } catch (Exception e) {
            throw new SyncException("Error occur trying handle sync subscription success. message=" + e.getMessage());
        }
    }

    /**
     * Removes any equal subscription before adding, because Set.add would keep the old element and
     * the server's newer copy would be lost. The full set is then saved.
     */
    private void storeSyncedSubscription(SyncSubscriptionResponse result) {
        Subscription sub = result.getSubscription();
        Set<Subscription> registeredSubs = localStore.getSubscriptions();
        if (registeredSubs.contains(sub)) {
            registeredSubs.remove(sub);
        }
        registeredSubs.add(sub);
        localStore.storeSubscriptions(registeredSubs);

        KLog.d(this, "KIWI_SDK", "New subscription stored locally successfully! {0}", sub);

        this.listener.onSyncSucceeded(sub);
    }

    private Response sendSyncRequest(SyncSubscriptionRequest request) {
        String url = this.urlResolver.buildUrl(Endpoint.SYNC_SUBSCRIPTION);
        // No query parameters are added to this endpoint, unlike the register calls.
        url = new BasicUrlBuilder(url).build();

        return
                RequestFactory.createRequest(this.context, "sync-subscription", url)
                        .withBody(request, this.requestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .doPost(new BasicRequestHandler());
    }
}
