package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;

/**
 * Implements KiwiNewsletterManagement over NewsletterManager, which stores the email and queues
 * it on the sync buffer.
 */
public class NewsletterImpl implements KiwiNewsletterManagement {

    private final Context context;
    private final NewsletterManager newsletterService;

    public NewsletterImpl(Context context) {
        this.context = context;
        this.newsletterService = NewsletterManager.getInstance(context);
    }

    @Override
    public void subscribe(String email) {
        // The email is passed on unchecked. Nothing is returned, so later send failures are not
        // reported here.
        newsletterService.subscribeNewsletter(email);
    }
}
