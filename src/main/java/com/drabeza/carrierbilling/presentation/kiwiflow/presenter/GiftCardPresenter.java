/*
 * Redeems a gift card code directly, with no PIN or sign-in. redeemGiftCard hides the dialog,
 * shows the spinner and calls KiwiRequestManager. On success it tracks a redeemed event and
 * finishes the flow with the subscription. On failure it tracks the error and reopens the input
 * dialog for another try. initGiftCardFlow and finishedInputDialog have empty bodies, so the view
 * drives this presenter only through redeemGiftCard, after attachView.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardContract;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.Subscription;

import java.util.HashMap;

public class GiftCardPresenter implements GiftCardContract.Presenter {
    private GiftCardContract.View mGiftCardView;

    @Override public void attachView(BaseContract.BaseView view) {
        mGiftCardView = (GiftCardContract.View) view;
    }

    @Override public void detachView() {
        mGiftCardView = null;
    }

    @Override public void redeemGiftCard(Context context, String giftCard) {
        mGiftCardView.hideGiftCardInputDialog();
        mGiftCardView.showLoading();
        KiwiRequestManager.redeemGiftCard(context, giftCard,
                new ResultCallback<Subscription, GiftCardCreateSubscriptionStatus>() {
                    @Override public void onSuccess(@Nullable Subscription result) {
                        KiwiRequestManager.trackEvent(
                                "EVENT_GIFT_CARD_REDEEMED");
                        mGiftCardView.hideLoading();
                        mGiftCardView.finishRedemptionFlow(true, result);
                    }

                    @Override public void onError(@Nullable GiftCardCreateSubscriptionStatus result) {
                        // When the failure status is null, the event is tracked with an empty
                        // payload rather than skipped.
                        HashMap<String, String> payload = new HashMap<>();
                        if(result != null) {
                            payload.put("PAYLOAD_ERROR", result.name());
                        }
                        KiwiRequestManager.trackEvent(
                                "EVENT_GIFT_CARD_NOT_REDEEMED", payload);
                        mGiftCardView.hideLoading();
                        // The error is shown and the dialog reopened, so the user can retype the
                        // code while the flow stays open.
                        mGiftCardView.showPinError(R.string.mcb_input_dialog_gift_card_error);
                        mGiftCardView.showGiftCardInputDialog();
                    }
                });
    }

    @Override public void initGiftCardFlow() {

    }

    @Override public void finishedInputDialog(String input, String sku) {

    }
}
