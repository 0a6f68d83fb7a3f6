package com.drabeza.carrierbilling;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.drabeza.carrierbilling.business.callback.SubscriptionState;
import com.drabeza.carrierbilling.presentation.webflow.presenter.WebFlowPresenter;
import com.drabeza.carrierbilling.presentation.webflow.view.CancelActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.SubscriptionActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.WebGiftCardActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.WebRestorationActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFlowJobsTest {

    private static final long MSISDN = 11912345678L;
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

    /**
     * Fetches the confirm step of the page the WebView last loaded. The loaded URL must already
     * carry a query, because step is appended with &.
     */
    private String confirm(android.app.Activity activity, String extra) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(R.id.webview_carrier_billing_flow)).getLastLoadedUrl();
        // The shadow WebView records the URL without loading it, so the page is fetched here.
        return CbTestSupport.fetch(url + "&step=confirm" + extra);
    }

    @Test
    public void subscriptionPageConfirmsAndFlowBroadcastsTheSubscription() throws Exception {
        // Held before the flow, so the confirm step reports success.
        backend.setSubscriptionActive("sku1", MSISDN);
        CarrierBillingSDK.launchSubscriptionFlow(MSISDN, 5);
        SubscriptionActivity activity = CbTestSupport.startedActivity(SubscriptionActivity.class);
        // The activity may load the URL after setup returns, so the test waits for it.
        CbTestSupport.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webview_carrier_billing_flow)).getLastLoadedUrl() != null);

        String page = confirm(activity, "");
        // The page passes as the message so a failure shows what came back. The test then makes
        // the call the page's script would make.
        assertTrue(page, page.contains("Android.onSubscriptionSuccess()"));
        ((WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow)).onSubscriptionSuccess();

        CbTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(SubscriptionState.OK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals("sku1", ((Subscription) results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
        // A successful flow closes its screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restorationInWebViewOpensTheRestorePageAndBroadcastsOkOnlyForAHeldSubscription() throws Exception {
        // The served config changes, so it is loaded again; start() already loaded the earlier
        // version.
        backend.setRestoreInWebView(true);
        CbTestSupport.loadConfig(app);

        // No subscription is held yet, so the restore page reports failure and NOK is broadcast.
        restoreInWebView("Android.onSubscriptionFailed()");
        assertEquals(SubscriptionState.NOK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        backend.setSubscriptionActive("sku1", MSISDN);
        // The same flow runs again once the number holds sku1.
        restoreInWebView("Android.onSubscriptionSuccess()");
        assertEquals(SubscriptionState.OK, results.get(1).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
        assertEquals("sku1", ((Subscription) results.get(1).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }

    /** Restores MSISDN through the restore page, which answers with pageCall; waits for the broadcast. */
    private void restoreInWebView(String pageCall) throws Exception {
        // Counted before launch, so the final wait needs a broadcast from this run and not from
        // the previous one.
        int before = results.size();
        CarrierBillingSDK.launchRestorationFlow(MSISDN, 5);
        WebRestorationActivity activity = CbTestSupport.startedActivity(WebRestorationActivity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webview_carrier_billing_flow);
        CbTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Restoring in the WebView opens the backend's restore page.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(backend.getBaseUrl() + "/pages/restore?"));

        String page = confirm(activity, "");
        assertTrue(page, page.contains(pageCall));
        WebFlowPresenter bridge = (WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow);
        // Calls the bridge method the page named, as its script would.
        if (pageCall.contains("Success")) {
            bridge.onSubscriptionSuccess();
        } else {
            bridge.onSubscriptionFailed();
        }
        CbTestSupport.waitFor(() -> results.size() > before);
    }

    @Test
    public void cancellationPageCancelsAndFlowBroadcastsNok() throws Exception {
        backend.setSubscriptionActive("sku1", MSISDN);
        CarrierBillingSDK.launchCancellationFlow(MSISDN, 5);
        CancelActivity activity = CbTestSupport.startedActivity(CancelActivity.class);
        String url = shadowOf((WebView) activity.findViewById(R.id.webview_carrier_billing_flow)).getLastLoadedUrl();
        // The query starts with ? here, where confirm() appends with & to a URL that already has
        // one; m carries the number.
        String page = CbTestSupport.fetch(url + "?step=confirm&m=" + MSISDN);
        assertTrue(page, page.contains("Android.onUnSubscriptionSuccess()"));
        ((WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow)).onUnSubscriptionSuccess();

        CbTestSupport.waitFor(() -> !results.isEmpty());
        // Cancelling broadcasts NOK.
        assertEquals(SubscriptionState.NOK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
    }

    @Test
    public void giftCardPageRejectsUnknownCodeAndFlowBroadcastsNok() throws Exception {
        CarrierBillingSDK.launchCodeRedeemFlow(MSISDN, 5);
        WebGiftCardActivity activity = CbTestSupport.startedActivity(WebGiftCardActivity.class);
        CbTestSupport.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webview_carrier_billing_flow)).getLastLoadedUrl() != null);
        // The backend was never given this code.
        String page = confirm(activity, "&code=AAA-BBB-CCC");
        assertTrue(page, page.contains("Android.onSubscriptionFailed()"));
        ((WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow)).onSubscriptionFailed();

        CbTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(SubscriptionState.NOK, results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION_STATE"));
    }
}
