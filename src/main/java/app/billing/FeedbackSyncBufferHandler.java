/*
 * Sends each stored feedback record to the TRACK_FEEDBACK endpoint as its own POST, with the whole
 * batch wrapped in HttpRequestExecutor.postRequest. initialize must run first, because it creates
 * the storage, identifier stores, config and JSON marshaller that sync and sendFeedback read.
 * Feedbacks that fail or throw are collected and written back through saveFeedbacks. sync reports
 * success only when none failed or none were stored.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedbackSyncBufferHandler implements SyncTask {

    private Context context;
    private FeedbackStorage feedbackDao;
    private RequestBodyMarshaller<FeedbackRequest> bodyMarshaller;
    private SdkConfig settings;
    private SystemInformation systemInfo;
    private DeviceIdentifiers userStore;
    private AppInfoProvider appInstallStore;


    @Override
    public void initialize(Context context) {
        this.context = context;
        this.feedbackDao = new FeedbackStorage(context);
        this.userStore = DeviceIdentifiers.getInstance(context);
        this.appInstallStore = AppInfoProvider.getInstance(context);
        this.settings = SdkConfig.getInstance(context);
        this.systemInfo = new SystemInformation(context);

        // Every serialization type, JSON or not, ends up with a JSON marshaller here.
        switch (settings.getSerializationType()) {
            case JSON:
                this.bodyMarshaller = new JsonBodyMarshaller<FeedbackRequest>();
                break;
            default:
                this.bodyMarshaller = new JsonBodyMarshaller<FeedbackRequest>();
        }


    }

    @Override
    public boolean sync(Map<String, String> extraData) {

        // The callable does the real work. sync returns whatever postRequest returns, with false
        // passed as its third argument.
        return HttpRequestExecutor.postRequest("feedback", context, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sendFeedbacks();
            }

            public Boolean sendFeedbacks() throws Exception {
                List<Feedback2> feedbacks = feedbackDao.getFeedbacks();
                // A null or empty list returns true, which lets SyncScheduler remove the buffer
                // item even though nothing was sent.
                if (feedbacks != null && feedbacks.isEmpty() == false) {
                    List<Feedback2> sendFail = new ArrayList<Feedback2>();
                    for (Feedback2 feedback : feedbacks) {

                        // Each feedback is tried on its own. A false result or an exception only
                        // adds it to sendFail, and the loop goes on to the rest.
                        try {
                            if (!sendFeedback(feedback)) {
                                sendFail.add(feedback);
                            }
                        } catch (Exception e) {
                            KLog.e(this, "KIWI_SDK", "Error processing feedback {0}", feedback);
                            sendFail.add(feedback);
                        }
                    }

                    // se algum deu problema, entao devemos salvar de volta na ddbb
                    // para tentar novamente depois.
                    feedbackDao.saveFeedbacks(sendFail);

                    // Example: three stored feedbacks with one failure log "1/3 were NOT send" and
                    // return false, so the buffer item stays queued.
                    if (!sendFail.isEmpty()) {
                        KLog.d(this, "KIWI_SDK",  "{0}/{1} were NOT send to remote.", sendFail.size(), feedbacks.size());
                        return false;
                    } else {
                        KLog.d(this, "KIWI_SDK",  "Feedbacks were send to remote successfully");
                        return true;
                    }


                } else {
                    KLog.d(this, "KIWI_SDK",  "No feedback has been found on repository, then will not be sent to remote");
                    return true;
                }

            }
        });
    }

    /**
     * Builds the request from two sources: the user id, app install id and push token are read
     * from the current stores at send time, while every other field is copied from the stored
     * feedback. The POST goes to the URL built from Endpoint.TRACK_FEEDBACK with the
     * GZIP_IF_BETTER compress policy, and BooleanRequestHandler turns the response into the
     * result.
     */
    private boolean sendFeedback(Feedback2 feedback) throws UpdateFailedException {
        FeedbackRequest request = new FeedbackRequest();

        request.withUserId(userStore.getUserId())
               .withAppInstallId(appInstallStore.getAppInstallId());

        request.withLike(feedback.getLike())
                .withRecommend(feedback.getRecommend())
                .withEmail(feedback.getEmail())
                .withComment(feedback.getComment())
                .withExtraInfo(feedback.getExtraInfo())
                .withNeedResponse(feedback.getNeedResponse())
                .withScenarioId(feedback.getScenarioId())
                .withSystemVersion(feedback.getSystemVersion())
                .withCurrentAppVersion(feedback.getAppVersion())
                .withCurrentSdkVersion(feedback.getSdkVersion())
                .withDeviceModel(feedback.getDeviceModel())
                .withDeviceManufacturer(feedback.getDeviceManufacturer())
                .withDeviceCountry(feedback.getDeviceCountry())
                .withDeviceLanguage(feedback.getDeviceLanguage())
                .withDeviceMsisdn(feedback.getDeviceMsisdn())
                .withDeviceCarrier(feedback.getDeviceCarrier())
                .withIsSubscribed(feedback.getIsSubscribed())
                .withPushToken(userStore.getPushToken())
                .withExternalProductIds(feedback.getExternalProductIds())
                .withFeedbackTime(feedback.getFeedbackTime());

        return RequestFactory.createRequest(context, "feedback", new BasicUrlBuilder(settings.buildUrl(Endpoint.TRACK_FEEDBACK)).build())
                             .withBody(request, bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                             .doPost(new BooleanRequestHandler());
    }
}
