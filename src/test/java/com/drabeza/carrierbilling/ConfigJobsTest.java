package com.drabeza.carrierbilling;

import android.app.Application;

import com.drabeza.carrierbilling.business.model.MsisdnData;
import com.drabeza.carrierbilling.util.ConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CbTestSupport.start();
    }

    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    @Test
    public void servedConfigIsLoadedAndLookedUp() throws Exception {
        assertTrue(CarrierBillingSDK.isSdkInitialized());
        assertTrue(CarrierBillingSDK.isConfigFileUpdated());
        // Carrier 5, the country br/BR and sku1 are what the backend serves, and the other tests
        // rely on the same data.
        assertEquals("Stand-in Carrier", ConfigHelper.getCarrierById(5).getCarrierName());
        // An unknown id gives null rather than throwing.
        assertNull(ConfigHelper.getCarrierById(99));
        // This lookup uses a lowercase code; the carrier lookup below uses uppercase.
        assertEquals("55", ConfigHelper.getCountryByCode("br").getDdi());
        assertEquals(1, ConfigHelper.getActiveCarriersByCountry("BR").size());
        assertEquals("sku1", ConfigHelper.getActiveCarrierConfigsByCarrierId(5).get(0).getSkuKiwi());
    }

    @Test
    public void countryAndMsisdnAreDetectedThroughTheCarrierProxy() throws Exception {
        CbTestSupport.backend.setNetworkMsisdn(11912345678L, 5);
        // The anonymous subclass starts detection in its initializer and passes itself as the
        // callback.
        assertEquals("BR", new CbTestSupport.Got<String, Void>() {{ CarrierBillingSDK.detectCurrentCountryCode(this); }}.await().result);

        CbTestSupport.Got<MsisdnData, Void> got = new CbTestSupport.Got<>();
        CarrierBillingSDK.detectMsisdn(got);
        MsisdnData data = got.await().result;
        assertEquals(Long.valueOf(11912345678L), data.getMsisdn());
        assertEquals(Long.valueOf(5), data.getCarrierId());
    }

    @Test
    public void msisdnDetectionForACountryWithoutCarriersAnswersError() throws Exception {
        CbTestSupport.Got<MsisdnData, Void> got = new CbTestSupport.Got<>();
        CarrierBillingSDK.detectMsisdn("AR", got);
        // The error type is Void, so error is null either way; done with a null result is the only
        // sign of the failure.
        assertTrue(got.await().result == null);
    }
}
