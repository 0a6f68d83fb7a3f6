package com.drabeza.carrierbilling;

import android.app.Application;
import android.content.Intent;

import com.drabeza.carrierbilling.business.callback.SubscriptionState;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.presentation.kiwiflow.account.LoginAccountActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.restoration.RestorationActivity;
import com.drabeza.kiwi.sdk.api.model.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.drabeza.carrierbilling.CbTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The native screens: restore with PIN, login with PIN, gift card (legacy and account). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeFlowJobsTest {

    /**
     * The national number without the 55 prefix that the provider tests use.
     */
    private static final long MSISDN = 11912345678L;
    private Application app;
    private List<Intent> subscriptionResults;
    private List<Intent> loginResults;

    @Before
    public void setUp() throws Exception {
        app = CbTestSupport.start();
        // Both receivers are registered before any flow starts, so no result broadcast is missed.
        subscriptionResults = CbTestSupport.record(app, app.getPackageName() + CbTestSupport.SUBSCRIPTION_ACTION);
        loginResults = CbTestSupport.record(app, app.getPackageName() + CbTestSupport.LOGIN_ACCOUNT);
    }

    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    @Test
    public void restorationWithSmsPinRestoresTheCarrierSubscription() throws Exception {
        // Held for this number, so restoration has a subscription to return.
        backend.setSubscriptionActive("sku1", MSISDN);
        CarrierBillingSDK.launchRestorationFlow(MSISDN, 5);
        RestorationActivity activity = CbTestSupport.startedActivity(RestorationActivity.class);
        // The PIN exists only after the screen has asked the backend to send it; before that there
        // is nothing to type.
        CbTestSupport.waitFor(() -> backend.getPincode(MSISDN) != null);
        // null: the first input dialog on these screens is the PIN dialog.
        CbTestSupport.typeInDialog(activity, null, backend.getPincode(MSISDN));

        CbTestSupport.waitFor(() -> !subscriptionResults.isEmpty());
        assertEquals(SubscriptionState.OK, subscriptionResults.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals("sku1", ((Subscription) subscriptionResults.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }

    @Test
    public void loginScreenSignsInWithTheSmsPin() throws Exception {
        CarrierBillingSDK.launchLoginAccountFlow(MSISDN, 5);
        LoginAccountActivity activity = CbTestSupport.startedActivity(LoginAccountActivity.class);
        CbTestSupport.waitFor(() -> backend.getPincode(MSISDN) != null);
        CbTestSupport.typeInDialog(activity, null, backend.getPincode(MSISDN));

        CbTestSupport.waitFor(() -> !loginResults.isEmpty());
        assertNotNull(loginResults.get(0).getSerializableExtra("EXTRA_ACCOUNT"));
    }

    @Test
    public void accountGiftCardScreenSignsInRedeemsAndBroadcastsTheGiftSubscription() throws Exception {
        backend.addGiftCard("ABC-123-XYZ", "sku1");
        CarrierBillingSDK.launchGiftCardKiwiAccountFlow(MSISDN, 5);
        GiftCardActivity activity = CbTestSupport.startedActivity(GiftCardActivity.class);
        CbTestSupport.waitFor(() -> backend.getPincode(MSISDN) != null);
        // The PIN dialog is kept so the next wait skips it and finds the gift-card code dialog.
        android.app.DialogFragment pinDialog = CbTestSupport.typeInDialog(activity, null, backend.getPincode(MSISDN));
        // The code is typed without dashes, while the card was added with them; the redemption is
        // expected to match anyway.
        CbTestSupport.typeInDialog(activity, pinDialog, "ABC123XYZ");

        CbTestSupport.waitFor(() -> !loginResults.isEmpty());
        // On the account path the result arrives on the login broadcast, and it carries the gift
        // subscription too.
        KiwiAccount account = (KiwiAccount) loginResults.get(0).getSerializableExtra("EXTRA_ACCOUNT");
        assertNotNull(account);
        assertEquals("sku1", ((Subscription) loginResults.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }

    @Test
    public void giftCardScreenRedeemsTheCodeTyped() throws Exception {
        backend.addGiftCard("ABC-123-XYZ", "sku1");
        // No number is given, so there is no PIN step and the first dialog takes the code.
        CarrierBillingSDK.launchGiftCardFlow();
        GiftCardActivity activity = CbTestSupport.startedActivity(GiftCardActivity.class);
        CbTestSupport.typeInDialog(activity, null, "ABC-123-XYZ");

        CbTestSupport.waitFor(() -> !subscriptionResults.isEmpty());
        assertEquals(SubscriptionState.OK, subscriptionResults.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals("sku1", ((Subscription) subscriptionResults.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }
}
