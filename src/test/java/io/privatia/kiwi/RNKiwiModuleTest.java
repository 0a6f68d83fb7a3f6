package io.privatia.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.CbTestSupport;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.restoration.RestorationActivity;
import com.sytenor.StartRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

/** RNKiwi as MainApplication registers it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RNKiwiModuleTest {
    private static final String PHONE = "5511999990000";
    private KiwiBackendStandIn backend;
    private StartRunner runner;

    @Before
    public void setUp() throws Exception {
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
        StartRunner.boot();
        // as the JS side does before it starts a flow: the carriers come once the config file is loaded
        CbTestSupport.waitFor(CarrierBillingSDK::isConfigFileUpdated);
        runner = new StartRunner(System.out);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Keeps only the line of the last call played, so the lines before it go unchecked.
     */
    private String play(String calls) throws Exception {
        List<String> lines = runner.play(calls);
        return lines.get(lines.size() - 1);
    }

    @Test
    public void carriersAndCountriesComeFromTheConfigFile() throws Exception {
        // The terms URL carries the port the backend listens on, the manifest's 8089.
        assertEquals("RNKiwi.getCarriers[] -> resolved [{id=5, name=Stand-in Carrier, countryCode=BR, countryName=Brasil, "
            + "termsUrl=http://127.0.0.1:8089/pages/terms, allowUnsubscription=true, pricing=Stand-in product, sku=sku1}]",
            play("[{module:'RNKiwi',method:'getCarriers'}]"));
        assertEquals("RNKiwi.getCountries[] -> resolved [{name=Brasil, code=BR, current=false, allowGiftCard=true, carrierBillingDisabled=false}]",
            play("[{module:'RNKiwi',method:'getCountries'}]"));
    }

    @Test
    public void detectMsisdnAsksTheCarrierProxy() throws Exception {
        backend.setNetworkMsisdn(5511999990000L, 5);
        String found = play("[{module:'RNKiwi',method:'detectMsisdn',args:['BR']}]");
        // Cleared before the second call, so that call finds no number and rejects.
        backend.setNetworkMsisdn(null, 5);

        // The carrier id arrives as a double, 5.0.
        assertEquals("RNKiwi.detectMsisdn[\"BR\"] -> resolved {countryCode=BR, carrierId=5.0, phoneNumber=5511999990000}", found);
        assertEquals("RNKiwi.detectMsisdn[\"BR\"] -> rejected MSISDN_DETECTION_FAILED: Failed to detect phone number",
            play("[{module:'RNKiwi',method:'detectMsisdn',args:['BR']}]"));
    }

    @Test
    public void pincodeLoginFindsTheActiveSubscription() throws Exception {
        backend.setSubscriptionActive(KiwiBackendStandIn.SKU, 5511999990000L);
        assertEquals("RNKiwi.sendPincode[5,\"" + PHONE + "\"] -> resolved 1", play("[{module:'RNKiwi',method:'sendPincode',args:[5,'" + PHONE + "']}]"));
        String pin = backend.getPincode(5511999990000L);
        // This always differs from the sent pin: 0000 gives 1111, and any other pin gives 0000.
        String wrongPin = pin.equals("0000") ? "1111" : "0000";

        assertTrue(play("[{module:'RNKiwi',method:'loginWithPincode',args:[5,'" + PHONE + "','" + wrongPin + "']}]").contains("-> rejected"));
        assertTrue(play("[{module:'RNKiwi',method:'loginWithPincode',args:[5,'" + PHONE + "','" + pin + "']}]").contains("-> resolved {subscribed=true, trialDurationInDays="));
        assertTrue(play("[{module:'RNKiwi',method:'isSubscribed',args:[5]}]").contains("-> resolved {subscribed=true, trialDurationInDays="));
    }

    @Test
    public void flowsForAnUnknownCarrierResolveUnsubscribed() throws Exception {
        // Carrier 99 is not among the config file's carriers, which hold carrier 5 only, so each
        // flow resolves unsubscribed.
        for (String method : new String[] {"subscribe", "restoreSubscription", "redeemGiftCard"}) {
            assertEquals("RNKiwi." + method + "[99,\"" + PHONE + "\"] -> resolved {subscribed=false}",
                play("[{module:'RNKiwi',method:'" + method + "',args:[99,'" + PHONE + "']}]"));
        }
    }

    @Test
    public void feedbackReachesTheBackendAndEventsResolve() throws Exception {
        play("[{module:'RNKiwi',method:'submitFeedback',args:['a@b.c',1,9,'nice']},"
            + "{module:'RNKiwi',method:'trackEvent',args:['opened',{screen:'home',n:2}]},"
            + "{module:'RNKiwi',method:'startTimedEvent',args:['play',null]},"
            + "{module:'RNKiwi',method:'stopTimedEvent',args:['play',null]}]");
        // Waits up to 10 s. Feedback reaches the backend only when the sync job runs, so each turn
        // triggers it. On timeout the assertion below fails and shows what was received.
        long end = System.currentTimeMillis() + 10000;
        while (backend.getReceived("/api/1.0/feedback/register").isEmpty() && System.currentTimeMillis() < end) {
            // the SDK's high-frequency sync job comes due
            app.billing.SyncScheduler.getInstance(RuntimeEnvironment.getApplication()).sync(app.billing.SyncBufferFrequency.HIGH_FREQUENCY);
            Thread.sleep(50);
        }
        String stored = backend.getReceived("/api/1.0/feedback/register").toString();

        // like and recommend are the second and third arguments, 1 and 9. need_response is sent as
        // false.
        assertTrue(stored, stored.contains("\"like\":1,\"recommend\":9,\"email\":\"a@b.c\",\"comment\":\"nice\",\"need_response\":false"));
    }

    @Test
    public void subscribeThroughTheLandingPageResolvesSubscribed() throws Exception {
        backend.setSubscriptionActive(KiwiBackendStandIn.SKU, 5511999990000L);
        StartRunner.Recorder promise = new StartRunner.Recorder();
        // Called directly with a Recorder rather than through play, because the flow opens a
        // screen that must be driven before the promise settles.
        RNKiwiModule module = (RNKiwiModule) com.reactnativenavigation.NavigationApplication.instance.getNativeModule("RNKiwi");
        module.subscribe(5, PHONE, promise);
        // No form fields beyond the page's query and step=confirm.
        confirmLandingPage("");
        waitFor(promise);

        assertTrue(promise.settled, promise.settled.startsWith("resolved {subscribed=true"));
    }

    @Test
    public void unsubscribeAndGiftCardThroughTheirPages() throws Exception {
        backend.setSubscriptionActive(KiwiBackendStandIn.SKU, 5511999990000L);
        backend.addGiftCard("ABC-DEF-GHI", KiwiBackendStandIn.SKU);
        RNKiwiModule module = (RNKiwiModule) com.reactnativenavigation.NavigationApplication.instance.getNativeModule("RNKiwi");
        StartRunner.Recorder cancelled = new StartRunner.Recorder();
        module.unsubscribe(5, PHONE, cancelled);
        // The cancellation form carries the number as m, and the gift card form below carries the
        // code.
        confirmLandingPage("&m=" + PHONE);
        waitFor(cancelled);
        StartRunner.Recorder redeemed = new StartRunner.Recorder();
        module.redeemGiftCard(5, PHONE, redeemed);
        confirmLandingPage("&code=ABC-DEF-GHI");
        waitFor(redeemed);

        assertEquals("resolved {subscribed=false}", cancelled.settled);
        assertTrue(redeemed.settled, redeemed.settled.startsWith("resolved {subscribed=true"));
    }

    @Test
    public void restoreSubscriptionThroughThePinScreen() throws Exception {
        backend.setSubscriptionActive(KiwiBackendStandIn.SKU, 5511999990000L);
        StartRunner.Recorder promise = new StartRunner.Recorder();
        RNKiwiModule module = (RNKiwiModule) com.reactnativenavigation.NavigationApplication.instance.getNativeModule("RNKiwi");
        module.restoreSubscription(5, PHONE, promise);
        RestorationActivity screen = CbTestSupport.startedActivity(RestorationActivity.class);
        // The screen asks for the pin in the background. Waiting until the backend holds it keeps
        // the typed value from being null.
        CbTestSupport.waitFor(() -> backend.getPincode(5511999990000L) != null);
        CbTestSupport.typeInDialog(screen, null, backend.getPincode(5511999990000L));
        waitFor(promise);

        assertTrue(promise.settled, promise.settled.startsWith("resolved {subscribed=true"));
    }

    @Test
    public void redeemCodeThroughTheGiftCardScreen() throws Exception {
        backend.addGiftCard("JKL-MNO-PQR", KiwiBackendStandIn.SKU);
        StartRunner.Recorder promise = new StartRunner.Recorder();
        RNKiwiModule module = (RNKiwiModule) com.reactnativenavigation.NavigationApplication.instance.getNativeModule("RNKiwi");
        module.redeemCode(promise);
        CbTestSupport.typeInDialog(CbTestSupport.startedActivity(GiftCardActivity.class), null, "JKL-MNO-PQR");
        waitFor(promise);

        assertTrue(promise.settled, promise.settled.startsWith("resolved {subscribed=true"));
    }

    /**
     * Idles the main looper on each turn so callbacks posted there can settle the promise. It
     * returns after 10 s even if the promise is unsettled, and the caller's check then fails on
     * null.
     */
    private static void waitFor(StartRunner.Recorder promise) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (promise.settled == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Plays the user on the screen the flow opened: submits the landing page's form as its button
     * would, then runs the result page's call on the page's "Android" interface.
     */
    private static void confirmLandingPage(String fields) throws Exception {
        // Takes the activity the flow started and removes it from the queue, so the next call sees
        // the next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup drives the activity through create, start and resume, as showing it would, so the
        // WebView has its URL.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        WebView webView = screen.findViewById(com.drabeza.carrierbilling.R.id.webview_carrier_billing_flow);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Posts to the URL without its query and sends the query in the body instead. For ...?a=1
        // with fields "&m=5" the body is a=1&step=confirm&m=5; with no query it is
        // step=confirm&m=5.
        HttpURLConnection post = (HttpURLConnection) new URL(url.split("\\?")[0]).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(((url.contains("?") ? url.split("\\?")[1] + "&" : "") + "step=confirm" + fields).getBytes(StandardCharsets.UTF_8));
        }
        String page;
        try (InputStream in = post.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            page = scanner.useDelimiter("\\A").next();
        }
        // The result page names its action as onload="Android.name()". That no-argument method is
        // then called on the object the screen registered as "Android".
        Matcher call = Pattern.compile("onload=\"Android\\.(\\w+)\\(\\)\"").matcher(page);
        assertTrue(page, call.find());
        Object android = shadowOf(webView).getJavascriptInterface("Android");
        // getMethod finds only public methods, so the page's method must be public on the
        // interface.
        android.getClass().getMethod(call.group(1)).invoke(android);
    }
}
