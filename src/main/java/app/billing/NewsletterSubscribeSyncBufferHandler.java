/*
 * Subscribes every email in NewsletterStorage to the newsletter by posting one NewsletterRequest
 * per email to the NEWSLETTER_SUBSCRIBE endpoint, all inside HttpRequestExecutor.postRequest.
 * initialize must run first to set up the stores, config and JSON marshaller. The run counts as
 * successful only when every email's POST succeeds, or when there are no emails at all.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class NewsletterSubscribeSyncBufferHandler implements SyncTask {

    private Context context;
    private NewsletterStorage newsletterDao;
    private RequestBodyMarshaller<NewsletterRequest> bodyMarshaller;
    private SdkConfig settings;
    private DeviceIdentifiers userStore;
    private AppInfoProvider appInstallStore;


    @Override
    public void initialize(Context context) {
        this.context = context;
        this.newsletterDao = new NewsletterStorage(context);
        this.userStore = DeviceIdentifiers.getInstance(context);
        this.appInstallStore = AppInfoProvider.getInstance(context);
        this.settings = SdkConfig.getInstance(context);
        this.bodyMarshaller = new JsonBodyMarshaller<NewsletterRequest>();
    }

    @Override
    public boolean sync(Map<String, String> extraData) {

        return HttpRequestExecutor.postRequest("newsletter-subscribe", context, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sendSubscriptions();
            }

            public Boolean sendSubscriptions() throws Exception {
                Set<String> emails = newsletterDao.getEmails();
                // An empty set returns true, so SyncScheduler can remove the buffer item without
                // anything being sent.
                if (emails.isEmpty()) {
                    KLog.d(this, "KIWI_SDK", "No email has been found on repository, then will not be sent to remote in order to " +
                        "subscribe to newsletter");
                    return true;
                }

                int subscribeSuccessfulCount = 0;
                for (String email : emails) {
                    // An exception for one email is logged and not counted, so it counts as a
                    // failure without stopping the loop.
                    try {
                        boolean success = subscribeEmail(email);
                            if (success) {
                                subscribeSuccessfulCount++;
                            }
                    } catch (Exception e) {
                        KLog.e(this, "KIWI_SDK", "Error processing email {0}", email);
                    }
                }

                // Example: four emails with three successes log "1/4 was NOT send" and return
                // false, leaving the buffer item queued for a later run.
                if (subscribeSuccessfulCount < emails.size()) {
                    KLog.d(this, "KIWI_SDK", "{0}/{1} was NOT send to remote.", emails.size() - subscribeSuccessfulCount, emails.size());
                    return false;
                } else {
                    KLog.d(this, "KIWI_SDK", "Email was subscribe to newsletter successfully");
                    return true;
                }

            }
        });
    }

    /**
     * Each request carries the current app install id and user id along with the email, and is
     * posted with the GZIP_IF_BETTER policy. BooleanRequestHandler turns the response into the
     * result.
     */
    private boolean subscribeEmail(String email) {
        NewsletterRequest request = new NewsletterRequest();
        request.withAppInstallId(appInstallStore.getAppInstallId()).withUserId(userStore.getUserId()).withEmail(email);

        return RequestFactory.createRequest(context, "newsletter-subscribe", new BasicUrlBuilder(settings.buildUrl(Endpoint.NEWSLETTER_SUBSCRIBE)).build())
                             .withBody(request, bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                             .doPost(new BooleanRequestHandler());
    }
}
