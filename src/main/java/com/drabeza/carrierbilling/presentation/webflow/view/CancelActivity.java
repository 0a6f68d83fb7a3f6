/*
 * Shows a web page in the inherited web view, loading the URL passed as the
 * INITIAL_URL_INTENT_EXTRA intent extra after clearing the web view cache. A presenter built with
 * only the inherited SKU field, and no country or carrier, is exposed to the page's JavaScript as
 * "Android". A session is opened in onStart and closed in onStop. Loading another URL and
 * launching validation both throw UnsupportedOperationException.
 */
package com.drabeza.carrierbilling.presentation.webflow.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.presentation.webflow.AbstractBaseWebFlowActivity;
import com.drabeza.carrierbilling.presentation.webflow.presenter.WebFlowPresenter;

public class CancelActivity extends AbstractBaseWebFlowActivity {

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadUrl, which reads mUrl through getLandingPageUrl.
        getExtras();
        WebFlowPresenter presenter = new WebFlowPresenter(this, null, mKiwiSku, null);
        presenter.attachView(this);
        // Registered before the first load, since the web view only exposes injected objects to
        // pages loaded afterwards.
        mWebView.addJavascriptInterface(presenter, "Android");
        loadUrl();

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
    protected void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = getIntent().getStringExtra("INITIAL_URL_INTENT_EXTRA");
        }
    }

    @Override
    protected String getLandingPageUrl() {
        return mUrl;
    }

    @Override
    public void loadUrl() {
        mWebView.clearCache(true);
        mWebView.loadUrl(getLandingPageUrl());
    }

    @Override
    public void loadUrl(String url) {
        throw new UnsupportedOperationException("This method can't be used here");
    }

    @Override
    public void finishWebFlow() {
        finish();
    }

    @Override
    public void launchKiwiValidation() {
        throw new UnsupportedOperationException("This method can't be used here");
    }


}
