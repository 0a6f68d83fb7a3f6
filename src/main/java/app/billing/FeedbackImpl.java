package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.model.Feedback;

/**
 * Implements KiwiFeedbackManagement over FeedbackSubmitter, which stores the feedback and queues
 * it on the sync buffer.
 */
public class FeedbackImpl implements KiwiFeedbackManagement {

    private final Context context;
    private final FeedbackSubmitter feedbackService;

    public FeedbackImpl(Context context) {
        this.context = context;
        this.feedbackService = FeedbackSubmitter.getInstance(context);
    }

    @Override
    public void track(Feedback feedback) {
        // Nothing is returned, so a later upload failure in the sync buffer cannot be reported to
        // the caller here.
        feedbackService.submitFeedback(feedback);
    }
}
