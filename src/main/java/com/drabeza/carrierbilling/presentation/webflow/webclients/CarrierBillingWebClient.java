/*
 * Ties a WebView's page loading to the web flow view's loading indicator: each page start shows it
 * and each page finish hides it, after the base WebViewClient handling has run.
 */
package com.drabeza.carrierbilling.presentation.webflow.webclients;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabeza.carrierbilling.presentation.webflow.WebFlowContract;
import com.drabeza.carrierbilling.util.LogUtils;

public class CarrierBillingWebClient extends WebViewClient {

    private final String TAG = LogUtils.defaultTag();

    /**
     * View that receives the show and hide calls; it is set once in the constructor.
     */
    private final WebFlowContract.View mView;

    public CarrierBillingWebClient(WebFlowContract.View view) {
        mView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mView.hideLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mView.showLoading();
    }
}
