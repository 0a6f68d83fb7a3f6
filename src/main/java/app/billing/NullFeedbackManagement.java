package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.model.Feedback;

public class NullFeedbackManagement extends NullImplementation implements KiwiFeedbackManagement {

    public NullFeedbackManagement() {
        super("KiwiFeedbackManagement");
    }

    @Override
    public void track(Feedback feedback) {
        logFailure("track");
    }
}
