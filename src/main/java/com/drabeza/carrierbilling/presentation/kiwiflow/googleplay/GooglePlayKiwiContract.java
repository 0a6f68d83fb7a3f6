/*
 * Declares the view and presenter pair for the Google Play step: the presenter asks the view to
 * start a purchase for a SKU and, once the purchase completes, to finish the redemption flow.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.googleplay;

import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardContract;
import com.drabeza.kiwi.sdk.api.model.Subscription;

public class GooglePlayKiwiContract {
    public interface View extends BaseContract.BaseView {
        void finishRedemptionFlow(boolean isRestored, Subscription subscription);
        void startGooglePlayPurchaseFlow(String sku);
    }

    public interface Presenter<V extends GiftCardContract.View> extends BaseContract.BasePresenter {
        void initGooglePlayFlow();
        void finishedPurchaseFlow(Subscription subscription);
    }
}
