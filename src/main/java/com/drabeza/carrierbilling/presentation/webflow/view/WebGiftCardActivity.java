/*
 * Runs the gift card web flow. It reads the MSISDN, SKU, user and installation identifiers,
 * carrier and application key from the intent extras, formats the URL template with them, and
 * loads it after clearing the web view cache. onCreate then attaches a WebFlowPresenter, exposes
 * it to page JavaScript as "Android", and asks it to check the subscription and redirect. Both
 * loadUrl variants clear the cache first, and launching validation throws
 * UnsupportedOperationException.
 */
package com.drabeza.carrierbilling.presentation.webflow.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.presentation.webflow.AbstractBaseWebFlowActivity;
import com.drabeza.carrierbilling.presentation.webflow.presenter.WebFlowPresenter;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.LogUtils;

public class WebGiftCardActivity extends AbstractBaseWebFlowActivity {

    private final String TAG = LogUtils.defaultTag();

    private WebFlowPresenter mPresenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWebFlow();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mCountry, mKiwiSku and mCarrier, which the presenter constructor reads, and starts
        // the page load.
        getExtras();
        mPresenter = new WebFlowPresenter(this, mCountry, mKiwiSku, mCarrier);
        mPresenter.attachView(this);
        mWebView.addJavascriptInterface(mPresenter, "Android");
        mPresenter.checkUserSubscriptionAndRedirectIfNecessary();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KiwiRequestManager.startSession(this);
    }

    @Override
    protected void onStop() {
        KiwiRequestManager.stopSession(this);
        super.onStop();
    }

    @Override
    public void loadUrl() {
        mWebView.clearCache(true);
        mWebView.loadUrl(getLandingPageUrl());
    }

    @Override
    public void loadUrl(String url) {
        // Clears the cache, including disk files, on every redirect as well as on the landing
        // load.
        mWebView.clearCache(true);
        mWebView.loadUrl(url);
    }

    @Override
    protected String getLandingPageUrl() {
        String realUrl = "";
        if (!TextUtils.isEmpty(mUrl)) {
            String sdkBuildVersion = "2.4.5";
            // Positional order is MSISDN, carrier id, user id, installation id, application key,
            // SKU, then the version string. An empty or null template gives an empty URL.
            realUrl = String.format(mUrl, mMsisdn, mCarrierId, mKiwiUserId, mKiwiApplicationInstalledID, mKiwiApplicationKey, mKiwiSku, sdkBuildVersion);
        }
        return realUrl;
    }

    @Override
    public void finishWebFlow() {
        finish();
    }


    @Override
    public void launchKiwiValidation() {
        throw new UnsupportedOperationException("This method can't be used here");
    }

    @Override
    protected void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMsisdn = extras.getLong("KEY_EXTRA_MSISDN");
            mKiwiSku = extras.getString("EXTRA_SKU");
            mKiwiApplicationInstalledID = extras.getString("EXTRA_SUBSCRIPTION_STATE");
            mKiwiUserId = extras.getString("EXTRA_USER_ID");

            // A carrier object in the extras wins over an int id looked up in the configuration.
            // Either way, the carrier must be non-null before its country code is read.
            if (extras.containsKey("KEY_EXTRA_CARRIER")) {
                mCarrier = (Carrier) extras.getSerializable("KEY_EXTRA_CARRIER");
                if (mCarrier != null) {
                    mCarrierId = mCarrier.getCarrierId();
                }
            } else {
                mCarrierId = extras.getInt("KEY_EXTRA_NAME");
                mCarrier = ConfigHelper.getCarrierById(mCarrierId);
            }
            mCountry = ConfigHelper.getCountryByCode(mCarrier.getCountryCode());

            if (extras.containsKey("EXTRA_APPLICATION_KEY")) {
                mKiwiApplicationKey = extras.getString("EXTRA_APPLICATION_KEY");
            } else {
                // Without an explicit key, the inherited getKiwiApplicationKey supplies one.
                mKiwiApplicationKey = getKiwiApplicationKey();
            }
            mUrl = getIntent().getStringExtra("INITIAL_URL_INTENT_EXTRA");
            loadUrl();
        }
    }
}
