package io.privatia;

import static org.junit.Assert.assertEquals;

import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;
import com.sytenor.StartRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

/** RNSwrve as MainApplication registers it, read back from the Swrve stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RNSwrveModuleTest {
    private KiwiBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Started before boot, so the backend already listens on the manifest's port when the app
        // starts.
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
        StartRunner.boot();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** What Swrve got after the start's own user update, as "kind name values". */
    private static List<String> sentAfter(String calls) throws Exception {
        // Counted before the calls are played, so whatever the start sent, its own user update
        // included, stays out of the result.
        int before = SwrveSDK.getInstance().getSent().size();
        new StartRunner(System.out).play(calls);
        List<String> sent = new ArrayList<>();
        for (Swrve.Sent item : SwrveSDK.getInstance().getSent().subList(before, SwrveSDK.getInstance().getSent().size())) {
            // TreeMap orders the keys, so the string does not depend on the map's order: price,
            // currency, quantity print as {currency=USD, price=1.99, quantity=2}.
            sent.add(item.kind + " " + item.name + " " + new java.util.TreeMap<>(item.values));
        }
        return sent;
    }

    @Test
    public void sessionTogglesAndUserAttributesGoAsOneUpdate() throws Exception {
        List<String> sent = sentAfter("[{module:'RNSwrve',method:'sessionStart'},{module:'RNSwrve',method:'sessionEnd'},"
            + "{module:'RNSwrve',method:'sessionEnd'},{module:'RNSwrve',method:'sessionStart'},"
            + "{module:'RNSwrve',method:'userUpdate',args:[{level:3,name:'ana',vip:true,bag:{a:1}}]}]");

        // Only changes of state are sent, so the first start and the second end send nothing. The
        // nested bag is left out, and 3 arrives as 3.0.
        assertEquals("[session_end null {}, session_start null {}, user_update null {level=3.0, name=ana, vip=true}]", sent.toString());
    }

    @Test
    public void purchasesAndCurrencyGivenAndFailedReceipts() throws Exception {
        List<String> sent = sentAfter("[{module:'RNSwrve',method:'logIAPAction',args:['gems',1.99,2,'USD','google','consumable',4,{context:'shop'}]},"
            + "{module:'RNSwrve',method:'iapPlay',args:['gems',1.99,'USD','{}','sig']},"
            + "{module:'RNSwrve',method:'purchase',args:['sword','gold',100,1,'durable',{level:2,context:'shop'}]},"
            + "{module:'RNSwrve',method:'logCurrencyGivenAction',args:['gold',50,{level:1,context:'bonus'}]},"
            + "{module:'RNSwrve',method:'logFailedReceiptAction',args:['gems','bad signature']}]");

        // Five calls give eight items: the IAP, purchase and currency-given calls each add a
        // custom event after their Swrve call.
        assertEquals(8, sent.size());
        assertEquals("iap gems {currency=USD, price=1.99, quantity=2}", sent.get(0));
        assertEquals("event IAP_custom {app_store=google, context=shop, cost=1.99, durability=consumable, level=4, local_currency=USD, product_id=gems, quantity=2}", sent.get(1));
        assertEquals("iap_play gems {currency=USD, price=1.99, receipt={}, receipt_signature=sig}", sent.get(2));
        assertEquals("purchase sword {cost=100, currency=gold, quantity=1}", sent.get(3));
        assertEquals("event purchase_custom {context=shop, cost=100.0, currency=gold, durability=durable, item=sword, level=2, quantity=1}", sent.get(4));
        assertEquals("currency_given gold {amount=50.0}", sent.get(5));
        assertEquals("event currency_given_custom {context=bonus, given_amount=50.0, given_currency=gold, level=1}", sent.get(6));
        assertEquals("event failed_receipt {product_id=gems, reason=bad signature}", sent.get(7));
    }

    @Test
    public void currencyGivenPayloadWithoutLevelLeavesLevelOut() throws Exception {
        List<String> sent = sentAfter("[{module:'RNSwrve',method:'logCurrencyGivenAction',args:['gold',50,{context:'bonus'}]}]");

        // The custom event gets no level key when the payload has none.
        assertEquals("[currency_given gold {amount=50.0}, event currency_given_custom {context=bonus, given_amount=50.0, given_currency=gold}]", sent.toString());
    }

    @Test
    public void timingNavigationActionFunnelAndErrorEvents() throws Exception {
        List<String> sent = sentAfter("[{module:'RNSwrve',method:'logTimingAction',args:[1200,'load',{stepNumber:1,stepName:'boot'}]},"
            + "{module:'RNSwrve',method:'navigation',args:['play',{toLocation:'home'}]},"
            + "{module:'RNSwrve',method:'logAction',args:['shop',{subevent:'tap',custom:{screen:{name:'home'}}}]},"
            + "{module:'RNSwrve',method:'logFunnelAction',args:['signup',3,'email',null]},"
            + "{module:'RNSwrve',method:'logErrorAction',args:['timeout',{type:'network',context:'login'}]}]");

        assertEquals("event timing {context=load, elapsed_time=1200, step_name=boot, step_number=1}", sent.get(0));
        assertEquals("event navigation_action {button_pressed=play, to_location=home}", sent.get(1));
        // Missing tiers and fields go as empty strings. The nested custom map is flattened with
        // "|" between keys, so screen.name becomes screen|name.
        assertEquals("event action.tap {context=, message=, screen|name=home, tier1=shop, tier2=, tier3=, tier4=}", sent.get(2));
        // The step number is padded to two digits, so 3 gives funnel.signup.03.email.
        assertEquals("event funnel.signup.03.email {step_name=email, step_number=3, type=signup}", sent.get(3));
        assertEquals("event error {context=login, reason=timeout, type=network}", sent.get(4));
        assertEquals(5, sent.size());
    }
}
