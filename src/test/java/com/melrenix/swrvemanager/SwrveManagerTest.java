package com.melrenix.swrvemanager;

import static org.junit.Assert.assertEquals;

import com.melrenix.swrvemanager.analytics.ActionAnalytics;
import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;
import com.sytenor.StartRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

/** SwrveManager's calls on the instance MainApplication made, read back from the Swrve stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SwrveManagerTest {
    private KiwiBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
        // boot() creates the SwrveManager instance these tests call.
        StartRunner.boot();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Returns only what was sent after index before. Each item is printed as "kind name values",
     * with values in a TreeMap so keys come out sorted, e.g. {cost=100, currency=gold,
     * quantity=1}.
     */
    private static List<String> sentSince(int before) {
        List<String> sent = new ArrayList<>();
        List<Swrve.Sent> all = SwrveSDK.getInstance().getSent();
        for (Swrve.Sent item : all.subList(before, all.size())) {
            sent.add(item.kind + " " + item.name + " " + new TreeMap<>(item.values));
        }
        return sent;
    }

    @Test
    public void typedGenericAndRawCallsReachSwrve() {
        SwrveManager manager = SwrveManager.getInstance();
        // Boot already sent items, so only those after this count are checked.
        int before = SwrveSDK.getInstance().getSent().size();
        HashMap<String, Object> details = new HashMap<>();
        details.put("a", 1);

        manager.logAction(new ActionAnalytics("shop", "tap"));
        manager.logGenericAction("x", details);
        // Nothing appears for this call in the expected list below, so this name sends no event.
        manager.logGenericAction("Swrve.reserved");
        manager.logSwrvePurchase("sword", 100, "gold");
        manager.logSwrveCurrencyGiven("gold", 5);
        manager.logGoogleIAPAction("gems", 1.99, "USD", "{}", "sig", null);

        // The given currency amount of 5 shows up as 5.0, so it is sent as a double.
        assertEquals("[event action.tap {tier1=shop}, event x {message={\"a\":1}}, "
            + "purchase sword {cost=100, currency=gold, quantity=1}, currency_given gold {amount=5.0}, "
            + "iap_play gems {currency=USD, price=1.99, receipt={}, receipt_signature=sig}]", sentSince(before).toString());
        assertEquals("SwrveManager: 1.3.3, Swrve SDK: " + Swrve.getVersion(), manager.getLibVersion());
    }

    @Test
    public void registerPlayerUrlEncodesTheUserId() {
        SwrveManager.getInstance().registerPlayer("ana maria@x");

        // The space becomes + and the @ becomes %40, i.e. form URL encoding.
        assertEquals("ana+maria%40x", SwrveManager.getInstance().getSwrveConfig().getUserId());
    }
}
