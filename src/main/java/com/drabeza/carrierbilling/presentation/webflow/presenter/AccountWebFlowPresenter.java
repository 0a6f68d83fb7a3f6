/*
 * Turns the web flow's outcomes into account sign-in broadcasts instead of subscription status
 * broadcasts. A success carrying a pin code signs in through KiwiRequestManager with the formatted
 * MSISDN and carrier id, then broadcasts the account or null depending on the callback. A pending
 * result with a pin hands the SKU, pin, MSISDN and carrier to SubscriptionStateService. The no-pin
 * variants only track an event, log an error and broadcast a null sign-in. Each handler here ends
 * by calling finishWebFlow, so a view must be attached beforehand.
 */
package com.drabeza.carrierbilling.presentation.webflow.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.service.SubscriptionStateService;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.LogUtils;

/**
 * Failure and unsubscription callbacks are inherited unchanged from WebFlowPresenter.
 */
public class AccountWebFlowPresenter extends WebFlowPresenter {

    /**
     * All arguments go to the base constructor, which also builds the Kiwi SDK client and the
     * preference helper.
     */
    public AccountWebFlowPresenter(final @NonNull Context context,
                                   final @Nullable Country country,
                                   final @NonNull String kiwiSku,
                                   final @NonNull Carrier carrier) {
        super(context, country, kiwiSku, carrier);
    }


    @Override
    @JavascriptInterface
    public void onSubscriptionSuccess() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_SUCCESS_NO_PIN");

        LogUtils.LOGE(TAG, "onSubscriptionSuccess called without pincode");

        // Without a pin there is nothing to sign in with, so the broadcast carries a null account.
        BroadcastUtil.broadcastAccountSignIn(mContext, null );

        mView.finishWebFlow();
    }

    @Override
    @JavascriptInterface
    public void onSubscriptionSuccess(String pinCode) {

        LogUtils.LOGI(TAG, "onSubscriptionSuccess called from the LP");

        // Calls the country overload directly, whereas saveMsisdn switches to the no-argument
        // overload when mCountry is null.
        long msisdn = CarrierBillingSDK.getFormattedMsisdn(mCountry);

        // The outcome comes through the callback; only the broadcast depends on it, while saving
        // the MSISDN and finishing the flow run right after the request is made.
        KiwiRequestManager.signInAccountWithPincode(msisdn,
                                                    mCarrier.getCarrierId(),
                                                    pinCode,
                                                    new ResultCallback<KiwiAccount, LoginResultStatus>() {
                                                        @Override
                                                        public void onSuccess(@Nullable KiwiAccount kiwiAccount) {
                                                            // This overload also passes the SKU alongside the
                                                            // signed-in account.
                                                            BroadcastUtil.broadcastAccountSignIn(mContext, kiwiAccount, mKiwiSku );
                                                        }

                                                        @Override
                                                        public void onError(@Nullable LoginResultStatus resultStatus) {
                                                            // Every error status is reported the same way as the
                                                            // no-pin path, as a null account.
                                                            BroadcastUtil.broadcastAccountSignIn(mContext, null );
                                                        }
                                                    });

        saveMsisdn();
        mView.finishWebFlow();

    }

    @Override
    @JavascriptInterface
    public void onSubscriptionPending() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_PENDING_NO_PIN");

        LogUtils.LOGE(TAG, "onSubscriptionPending called without pincode");

        BroadcastUtil.broadcastAccountSignIn(mContext, null );

        mView.finishWebFlow();
    }

    @Override
    @JavascriptInterface
    public void onSubscriptionPending(String pinCode) {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_PENDING");

        // The MSISDN is stored before the service is started with the same number.
        saveMsisdn();

        long msisdn = CarrierBillingSDK.getFormattedMsisdn(mCountry);

        // The pending state goes to SubscriptionStateService; the MSISDN is sent as a string and
        // the carrier as its id, under keys the service has to read back identically.
        Intent welcomeNewMemberIntent = new Intent(mContext, SubscriptionStateService.class);

        welcomeNewMemberIntent.putExtra("EXTRA_SKU", mKiwiSku);
        welcomeNewMemberIntent.putExtra("EXTRA_PINCODE", pinCode);
        welcomeNewMemberIntent.putExtra("KEY_EXTRA_MSISDN", String.valueOf(msisdn));
        welcomeNewMemberIntent.putExtra("KEY_EXTRA_CARRIER", mCarrier.getCarrierId());

        mContext.startService(welcomeNewMemberIntent);
        // Uses the async broadcast variant with a null account, unlike the success path.
        BroadcastUtil.broadcastAccountSignInAsync(mContext, null );

        mView.finishWebFlow();

    }

}
