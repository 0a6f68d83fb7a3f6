package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;

public class NullNewsletterManagement extends NullImplementation implements KiwiNewsletterManagement {

    public NullNewsletterManagement() {
        // Passes NewsletterManagement without the Kiwi prefix, so its logs use that shorter name.
        super("NewsletterManagement");
    }

    @Override
    public void subscribe(String email) {
        logFailure("subscribe");
    }
}
