package com.drabeza.carrierbilling;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabeza.carrierbilling.business.callback.CheckSubscriptionCallback;
import com.drabeza.carrierbilling.business.callback.SubscriptionState;
import com.drabeza.carrierbilling.presentation.kiwiflow.googleplay.GooglePlayKiwiActivity;
import com.drabeza.carrierbilling.presentation.webflow.presenter.WebFlowPresenter;
import com.drabeza.carrierbilling.presentation.webflow.view.SubscriptionActivity;
import com.drabeza.carrierbilling.service.SubscriptionStateService;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.drabeza.carrierbilling.CbTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** checkSubscriptions, gift-card redeem, SubscriptionStateService and the Google Play flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseJobsTest {

    private Application app;
    private List<Intent> results;

    @Before
    public void setUp() throws Exception {
        app = CbTestSupport.start();
        results = CbTestSupport.record(app, app.getPackageName() + CbTestSupport.SUBSCRIPTION_ACTION);
    }

    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    private Boolean check() throws Exception {
        // Stays null until the callback fires, which is what the wait below depends on.
        final AtomicReference<Boolean> subscribed = new AtomicReference<>();
        CarrierBillingSDK.checkSubscriptions(true, "sku1", new CheckSubscriptionCallback() {
            @Override
            public void onSuccess(boolean isSubscribed) {
                subscribed.set(isSubscribed);
            }
        });
        CbTestSupport.waitFor(() -> subscribed.get() != null);
        return subscribed.get();
    }

    @Test
    public void checkSubscriptionsSyncsTheLocalSubscription() throws Exception {
        // Nothing is held yet, so the first check is false.
        assertEquals(false, check());
        backend.setSubscriptionActive("sku1", null);
        // Blocks until the SDK has fetched from the backend, so the next check sees the new
        // subscription.
        CarrierBillingSDK.getKiwiSDK().subscription().fetchSubscriptions(null).get();
        assertEquals(true, check());
        // Each check broadcasts its state: NOK from the first and OK from the second.
        CbTestSupport.waitFor(() -> results.size() == 2);
        assertEquals(SubscriptionState.NOK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals(SubscriptionState.OK, results.get(1).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
    }

    @Test
    public void giftCardCodeRedeemsOnceThenIsRefused() throws Exception {
        backend.addGiftCard("ABC-123-XYZ", "sku1");
        CbTestSupport.Got<Subscription, GiftCardCreateSubscriptionStatus> got = new CbTestSupport.Got<>();
        CarrierBillingSDK.redeemKiwiGiftCard(app, "ABC-123-XYZ", got);
        assertEquals("sku1", got.await().result.getSku());

        CbTestSupport.Got<Subscription, GiftCardCreateSubscriptionStatus> again = new CbTestSupport.Got<>();
        CarrierBillingSDK.redeemKiwiGiftCard(app, "ABC-123-XYZ", again);
        assertNotNull(again.await().error);
        // again.error is read without another wait, because await above already saw done.
        assertEquals(GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_ALREADY_REDEEMED, again.error);
    }

    @Test
    public void pendingSubscriptionIsCheckedByTheServiceTwoMinutesLater() throws Exception {
        // Held before the flow starts, so the service's later check finds it.
        backend.setSubscriptionActive("sku1", null);
        CarrierBillingSDK.launchSubscriptionFlow(11912345678L, 5);
        SubscriptionActivity activity = CbTestSupport.startedActivity(SubscriptionActivity.class);
        ((WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow)).onSubscriptionPending();
        // The page's pending call is made directly on the bridge. The service is only recorded as
        // started, not run; it is built from this intent below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SubscriptionStateService.class.getName(), started.getComponent().getClassName());
        // The pending call itself broadcasts once.
        CbTestSupport.waitFor(() -> results.size() == 1);

        // Flags 0, start id 1.
        Robolectric.buildService(SubscriptionStateService.class, started).create().startCommand(0, 1);
        // Moves the main looper's clock two minutes ahead and runs any work the service delayed by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        CbTestSupport.waitFor(() -> results.size() == 2);
        assertEquals(SubscriptionState.OK, results.get(1).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals("sku1", ((Subscription) results.get(1).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }

    @Test
    public void googlePlayFlowAnswersUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Google Play setup needs a host activity.
        CarrierBillingSDK.initializeGooglePlay("public-key", host);

        CbTestSupport.Got<List<Subscription>, Boolean> restored = new CbTestSupport.Got<>();
        CarrierBillingSDK.restoreGooglePlaySubscriptions(restored);
        // Restore answers through onError with FALSE.
        assertEquals(Boolean.FALSE, restored.await().error);

        CarrierBillingSDK.launchGooglePlayFlow("sku1");
        CbTestSupport.startedActivity(GooglePlayKiwiActivity.class);
        CbTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(SubscriptionState.NOK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        CarrierBillingSDK.disposeGooglePlay();
    }
}
