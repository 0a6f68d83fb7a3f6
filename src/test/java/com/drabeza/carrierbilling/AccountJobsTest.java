package com.drabeza.carrierbilling;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.exception.CarrierNotFoundException;
import com.drabeza.carrierbilling.presentation.webflow.presenter.WebFlowPresenter;
import com.drabeza.carrierbilling.presentation.webflow.view.SubscriptionActivity;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN login, logout, formatted msisdn and the account subscription web flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {

    private static final long MSISDN = 11912345678L;
    private static final long FORMATTED = 5511912345678L;
    /** A number with no Kiwi account. */
    private static final long NEW_NUMBER = 5541991112222L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CbTestSupport.start();
    }

    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    private KiwiAccount login() throws Exception {
        CbTestSupport.Got<SendPincodeStatus, SendPincodeStatus> sent = new CbTestSupport.Got<>();
        // Carrier 5 is known to the setup; carrier 99 throws CarrierNotFoundException.
        CarrierBillingSDK.sendLoginAccountPincode(MSISDN, 5, sent);
        assertEquals(SendPincodeStatus.SUCCESS, sent.await().result);
        CbTestSupport.Got<KiwiAccount, LoginResultStatus> login = new CbTestSupport.Got<>();
        CarrierBillingSDK.loginAccountWithPincode(MSISDN, 5, backend.getPincode(FORMATTED), login);
        return login.await().result;
    }

    @Test
    public void pinLoginSignsInTheDdiNumberAndLogoutSignsOut() throws Exception {
        assertNotNull(login());
        assertEquals(FORMATTED, CarrierBillingSDK.getFormattedMsisdn());
        assertNotNull(CarrierBillingSDK.getLocalKiwiAccount());

        CbTestSupport.Got<LogoutResultStatus, LogoutResultStatus> logout = new CbTestSupport.Got<>();
        CarrierBillingSDK.logoutAccount(logout);
        assertEquals(LogoutResultStatus.SUCCESS, logout.await().result);
        assertNull(CarrierBillingSDK.getLocalKiwiAccount());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        CbTestSupport.Got<SendPincodeStatus, SendPincodeStatus> sent = new CbTestSupport.Got<>();
        CarrierBillingSDK.sendLoginAccountPincode(MSISDN, 5, sent);
        sent.await();
        // This picks a PIN that surely differs from the one sent.
        String wrong = backend.getPincode(FORMATTED).equals("0000") ? "1111" : "0000";
        CbTestSupport.Got<KiwiAccount, LoginResultStatus> login = new CbTestSupport.Got<>();
        CarrierBillingSDK.loginAccountWithPincode(MSISDN, 5, wrong, login);
        assertEquals(LoginResultStatus.SERVER_ERROR_INVALID_CREDENTIAL, login.await().error);
    }

    @Test(expected = CarrierNotFoundException.class)
    public void unknownCarrierIsRefused() throws Exception {
        // The exception is thrown by the call itself, before any callback.
        CarrierBillingSDK.sendLoginAccountPincode(MSISDN, 99, new CbTestSupport.Got<SendPincodeStatus, SendPincodeStatus>());
    }

    @Test
    public void accountSubscriptionPageGivesANewNumberItsAccountAndBroadcastsIt() throws Exception {
        // The subscription is made active first, so the flow ends with a subscription for sku1.
        backend.setSubscriptionActive("sku1", NEW_NUMBER);
        // Broadcasts are recorded before the flow starts, so none are missed.
        List<Intent> results = CbTestSupport.record(app, app.getPackageName() + CbTestSupport.LOGIN_ACCOUNT);

        CarrierBillingSDK.launchAccountSubscriptionFlow(NEW_NUMBER, 5);
        SubscriptionActivity activity = CbTestSupport.startedActivity(SubscriptionActivity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webview_carrier_billing_flow);
        CbTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The confirm step must call the page's Android.onSubscriptionSuccess bridge.
        String page = CbTestSupport.fetch(shadowOf(webView).getLastLoadedUrl() + "&step=confirm");
        assertTrue(page, page.contains("Android.onSubscriptionSuccess()"));
        // the carrier's page sends the number a PIN and hands it over on success
        CbTestSupport.Got<SendPincodeStatus, SendPincodeStatus> sent = new CbTestSupport.Got<>();
        CarrierBillingSDK.sendLoginAccountPincode(NEW_NUMBER, 5, sent);
        sent.await();
        ((WebFlowPresenter) CbTestSupport.pageBridge(activity, R.id.webview_carrier_billing_flow))
                .onSubscriptionSuccess(backend.getPincode(NEW_NUMBER));

        // The result broadcast arrives asynchronously, so this waits for it.
        CbTestSupport.waitFor(() -> !results.isEmpty());
        assertNotNull(results.get(0).getSerializableExtra("EXTRA_ACCOUNT"));
        assertEquals("sku1", ((Subscription) results.get(0).getSerializableExtra("EXTRA_SUBSCRIPTION")).getSku());
    }
}
