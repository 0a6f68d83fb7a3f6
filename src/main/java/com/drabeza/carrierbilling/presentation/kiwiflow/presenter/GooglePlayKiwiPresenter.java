/*
 * Keeps the SKU and relays between the view and the purchase. initGooglePlayFlow asks the attached
 * view to start a purchase for that SKU, and finishedPurchaseFlow reports the result back.
 * attachView must come before initGooglePlayFlow.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.presenter;

import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.presentation.kiwiflow.googleplay.GooglePlayKiwiContract;
import com.drabeza.kiwi.sdk.api.model.Subscription;

public class GooglePlayKiwiPresenter implements GooglePlayKiwiContract.Presenter {
    private GooglePlayKiwiContract.View mGooglePlayView;
    private String mSku;

    public GooglePlayKiwiPresenter(String sku) {
        mSku = sku;
    }

    @Override public void attachView(BaseContract.BaseView view) {
        mGooglePlayView = (GooglePlayKiwiContract.View) view;
    }

    @Override public void detachView() {
        mGooglePlayView = null;
    }

    @Override public void initGooglePlayFlow() {
        startGooglePlayPurchaseFlow();
    }

    private void startGooglePlayPurchaseFlow() {
        mGooglePlayView.startGooglePlayPurchaseFlow(mSku);
    }

    /**
     * Always passes isRestored true; the activity's error path skips the presenter and passes
     * false itself.
     */
    @Override public void finishedPurchaseFlow(Subscription subscription) {
        mGooglePlayView.finishRedemptionFlow(true, subscription);
    }
}
