/*
 * Drives a gift card redemption that first signs the user in by PIN. initGiftCardFlow sends a PIN
 * for the stored phone number and carrier, and the view then shows the PIN dialog. Each dialog
 * submission comes back through finishedInputDialog, where inputState decides whether the text is
 * logged in as a PIN or redeemed as a gift card code. A successful redemption fetches the account
 * and passes it with the subscription id to the view. attachView must come first, since every
 * callback dereferences the view, and that view must also be an Activity because redeemGiftCard
 * casts it to obtain a context.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardContract;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;

public class GiftCardKiwiAccountingPresenter implements GiftCardContract.Presenter<GiftCardContract.View> {
    private final String TAG = LogUtils.makeLogTag(getClass());

    private GiftCardContract.View mGiftCardView;

    /**
     * Holds the latest dialog input whatever the stage: the PIN while WAITING_PIN, and the gift
     * card code afterwards, which redeemGiftCard sends.
     */
    private String mPincode = "";

    private long mMsisdn;
    private long mCarrier;

    /**
     * The two stages of dialog input, in the order the flow passes through them.
     */
    public enum GiftCardInputState {
        WAITING_PIN,
        WAITING_GIFT_CARD
    }

    /**
     * Starts at WAITING_PIN, so the first submitted input is always treated as the PIN.
     */
    private GiftCardInputState inputState = GiftCardInputState.WAITING_PIN;

    public GiftCardKiwiAccountingPresenter(long msisdn, long carrier) {
        this.mMsisdn = msisdn;
        this.mCarrier = carrier;
    }

    @Override public void attachView(BaseContract.BaseView view) {
        mGiftCardView = (GiftCardContract.View) view;
    }

    @Override public void detachView() {
        mGiftCardView = null;
    }

    /**
     * Only logs, because in this flow redemption is reached through finishedInputDialog in the
     * WAITING_GIFT_CARD stage.
     */
    @Override public void redeemGiftCard(Context context, String giftCard) {
        LogUtils.LOGE(TAG, "This method should not be called in the account flow");
    }

    @Override public void initGiftCardFlow() {
        //It starts sending the PIN CODE to the user
        sendPincodeToUser();
    }

    /**
     * For example, a first input "1234" arrives in WAITING_PIN, so the state moves to
     * WAITING_GIFT_CARD and login runs with 1234; after the gift card dialog opens, an input
     * "ABCD" arrives in WAITING_GIFT_CARD and is redeemed as the card code.
     */
    @Override public void finishedInputDialog(String input, String sku) {
        mGiftCardView.hideGiftCardInputDialog();
        mGiftCardView.showLoading();
        mPincode = input;
        if (inputState == GiftCardInputState.WAITING_PIN) {
            // The state advances before the login result is known, which is why the
            // invalid-credential path has to set it back.
            this.inputState = GiftCardInputState.WAITING_GIFT_CARD;
            loginWithPincode();
        } else if (inputState == GiftCardInputState.WAITING_GIFT_CARD) {
            redeemGiftCard();
        }
    }

    private void sendPincodeToUser() {
        LogUtils.LOGI(TAG, "sendPincodeToUser Msisdn:  " + mMsisdn + ", carrier:" + mCarrier);
        // A sent PIN opens the PIN dialog; any failure ends the flow with no account and no
        // subscription.
        KiwiRequestManager.sendLoginAccountPincode(mMsisdn, mCarrier,
                new ResultCallback<SendPincodeStatus, SendPincodeStatus>() {

                    @Override public void onSuccess(@Nullable SendPincodeStatus result) {
                        mGiftCardView.showPinInputDialog();
                    }

                    @Override public void onError(@Nullable SendPincodeStatus result) {
                        LogUtils.LOGE(TAG, "Could not send user a PINCODE: " + result);
                        mGiftCardView.finishRedemptionFlow(null, null);
                    }
                });
    }

    private void loginWithPincode() {
        LogUtils.LOGI(TAG, "Starting startKiwiSingUpFlow with msisdn " + mMsisdn);
        // mPincode was set by finishedInputDialog just before this call.
        KiwiRequestManager.signUpSignInAccountWithPincode(mMsisdn, mCarrier, mPincode,
                new ResultCallback<KiwiAccount, LoginResultStatus>() {
                    @Override public void onSuccess(@Nullable KiwiAccount result) {
                        getGiftCardPin();
                    }

                    @Override public void onError(@Nullable LoginResultStatus result) {
                        // Only rejected credentials allow another attempt; every other login
                        // failure ends the flow.
                        if (result == LoginResultStatus.SERVER_ERROR_INVALID_CREDENTIAL) {
                            //The user could not perform login with the PIN, show the PIN input again
                            mGiftCardView.showPinError(R.string.mcb_input_dialog_pincode_error);
                            // Without this reset, the re-entered PIN would be redeemed as a gift
                            // card code, because finishedInputDialog has already moved to
                            // WAITING_GIFT_CARD.
                            inputState = GiftCardInputState.WAITING_PIN;
                            mGiftCardView.showPinInputDialog();
                        } else {
                            LogUtils.LOGE(TAG, "Error login: " + result);
                            mGiftCardView.finishRedemptionFlow(null, null);
                        }
                    }
                });
    }

    private void getGiftCardPin() {
        LogUtils.LOGI(TAG, "Starting getGiftCardPin with msisdn " + mMsisdn);
        //Show the INPUT GIFT CARD and wait for the flow
        mGiftCardView.showGiftCardInputDialog();
    }

    private void redeemGiftCard() {
        LogUtils.LOGI(TAG, "Starting redeemGiftCard with msisdn " + mMsisdn);
        // The cast to Activity throws ClassCastException if the attached view is not an activity.
        KiwiRequestManager.redeemGiftCard(((Activity) mGiftCardView).getApplicationContext(),
                mPincode, new ResultCallback<Subscription, GiftCardCreateSubscriptionStatus>() {

                    @Override public void onSuccess(@Nullable final Subscription result) {
                        // A successful call without a subscription is treated as a failed
                        // redemption.
                        if (result != null) {
                            // The account is fetched so the view gets it with the subscription id;
                            // if the fetch fails, the flow ends with nulls even though the card
                            // was redeemed.
                            KiwiRequestManager.fetchKiwiAccount(
                                    new ResultCallback<KiwiAccount, Void>() {
                                        @Override
                                        public void onSuccess(@Nullable KiwiAccount kiwiAccount) {
                                            mGiftCardView.finishRedemptionFlow(kiwiAccount,
                                                    result.getId());
                                        }

                                        @Override public void onError(@Nullable Void result) {
                                            mGiftCardView.finishRedemptionFlow(null, null);
                                        }
                                    });
                        } else {
                            mGiftCardView.finishRedemptionFlow(null, null);
                        }
                    }

                    @Override
                    public void onError(@Nullable GiftCardCreateSubscriptionStatus result) {
                        // The state stays WAITING_GIFT_CARD, so after the error message the
                        // reopened dialog accepts another card code, and this can repeat any
                        // number of times.
                        LogUtils.LOGE(TAG, "Error trying to redeem GiftCard: " + result);
                        mGiftCardView.showPinError(R.string.mcb_input_dialog_gift_card_error);
                        getGiftCardPin();
                    }
                });
    }
}
