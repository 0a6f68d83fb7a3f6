package com.drabeza.carrierbilling;

import android.app.Application;

import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl.KiwiPurchaseGiftCardImpl;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static com.drabeza.carrierbilling.CbTestSupport.backend;
import static org.junit.Assert.assertEquals;

/** Kiwi's carrier-billing (SBS) purchase, phone and gift-card providers, called directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersJobsTest {

    /**
     * The full number with country code 55, unlike the national form used in the flow tests.
     */
    private static final long MSISDN = 5511912345678L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CbTestSupport.start();
    }

    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    /** Keeps the first answer a provider gives. */
    static class Answer<T> implements CarrierBillingOperationCallbackListener<T> {
        /**
         * Object rather than T, because a lost connection is stored as the string "offline".
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void onSuccess(T response) {
            // compareAndSet keeps only the first answer and ignores any later ones.
            got.compareAndSet(null, response);
        }

        @Override
        public void onError(T response) {
            // Errors land in the same slot, so callers tell outcomes apart by the value, not by
            // which method was called.
            got.compareAndSet(null, response);
        }

        @Override
        public void onNetworkUnavailable() {
            got.compareAndSet(null, "offline");
        }

        Object await() throws Exception {
            CbTestSupport.waitFor(() -> got.get() != null);
            return got.get();
        }
    }

    @Test
    public void sbsPurchaseWithTheSmsPinAnswersUnpaid() throws Exception {
        // The request carries this install's ids as the SDK holds them locally.
        UserInfo user = KiwiRequestManager.getKiwiSdk().user().retrieveLocalInformation().get();
        SubscribeRequest request = new SubscribeRequest(BaseSubscribeRequest.SubscribeMethod.SUBSCRIBE)
                .withAppInstallId(user.getAppInstallId()).withUserId(user.getUserId())
                .withCarrierId(5L).withMsisdn(MSISDN).withSku("sku1");
        Answer<ResponseStatus> sent = new Answer<>();
        // The same request is reused for the subscribe step, so the number, carrier and sku match
        // the PIN.
        KiwiPurchaseSbsImpl.getInstance(app, KiwiRequestManager.getKiwiSdk()).requestPincode(request, sent);
        assertEquals(ResponseStatus.PINCODE_SENT_SUCCESSFULLY, sent.await());

        Answer<SubscribeResponse> bought = new Answer<>();
        KiwiPurchaseSbsImpl.getInstance(app, KiwiRequestManager.getKiwiSdk())
                .subscribeWithPincode(request, backend.getPincode(MSISDN), bought);
        // The unpaid outcome comes back as NO_SUFFICIENT_CREDIT.
        assertEquals(ResponseStatus.NO_SUFFICIENT_CREDIT, ((SubscribeResponse) bought.await()).getStatus());
    }

    @Test
    public void phoneProviderDetectsTheCarrierOfANumber() throws Exception {
        // The number is mapped to carrier 5 before detection is requested.
        backend.setNetworkMsisdn(MSISDN, 5);
        Answer<DetectCarrierResponse> detected = new Answer<>();
        KiwiPhoneProviderImpl.getInstance(app, KiwiRequestManager.getKiwiSdk()).detectCarrier(MSISDN, detected);
        assertEquals(Long.valueOf(5), ((DetectCarrierResponse) detected.await()).getCarrierId());
    }

    @Test
    public void giftCardProviderRefusesAnUnknownCode() throws Exception {
        final AtomicReference<GiftCardCreateSubscriptionResponse> error = new AtomicReference<>();
        // Success and offline are ignored, so either one ends in a waitFor timeout rather than a
        // wrong status.
        KiwiPurchaseGiftCardImpl.getInstance(app, KiwiRequestManager.getKiwiSdk()).redeemGiftCard("ZZZ-999-ZZZ", new GiftCardCallback() {
            @Override
            public void onError(GiftCardCreateSubscriptionResponse response) {
                error.set(response);
            }

            @Override
            public void onSuccess(GiftCardCreateSubscriptionResponse response) {
            }

            @Override
            public void onNetworkUnavailable() {
            }
        });
        CbTestSupport.waitFor(() -> error.get() != null);
        assertEquals(GiftCardCreateSubscriptionStatus.ERROR_INVALID_GIFTCARD, error.get().getStatus());
    }
}
