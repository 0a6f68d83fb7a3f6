/*
 * Pairs the gift card screen with its presenters. The view shows gift card and PIN dialogs,
 * loading and errors, and ends with either a subscription result or an account result. The
 * presenter starts the account flow, redeems a code in the legacy flow, or takes dialog input in
 * the account flow.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.giftcard;

import android.content.Context;
import android.support.annotation.StringRes;

import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.kiwi.sdk.api.model.Subscription;

public class GiftCardContract {

    public interface View extends BaseContract.BaseView {

        /**
         * Legacy outcome: whether a subscription was restored, plus that subscription.
         */
        void finishRedemptionFlow(boolean isRestored, Subscription subscription);

        /**
         * Account outcome: the signed-in account and its Kiwi subscription id.
         */
        void finishRedemptionFlow(KiwiAccount kiwiAccount, Long kiwiSubscriptionId);

        void showGiftCardInputDialog();

        void hideGiftCardInputDialog();

        void showPinInputDialog();

        void showPinError(@StringRes int stringId);
    }

    public interface Presenter<V extends GiftCardContract.View> extends BaseContract.BasePresenter {

        void initGiftCardFlow();

        void redeemGiftCard(Context context, String pinCode);

        void finishedInputDialog(String pinOrGiftCard, String sku);

    }
}
