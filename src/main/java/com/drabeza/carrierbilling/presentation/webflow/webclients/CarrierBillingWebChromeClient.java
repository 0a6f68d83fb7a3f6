package com.drabeza.carrierbilling.presentation.webflow.webclients;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabeza.carrierbilling.presentation.webflow.WebFlowContract;

/**
 * Feeds the page load progress of the web flow to the view's progress indicator.
 */
public class CarrierBillingWebChromeClient extends WebChromeClient {

    private final WebFlowContract.View mView;

    public CarrierBillingWebChromeClient(WebFlowContract.View view) {
        mView = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports progress as a percentage from 0 to 100, and it is passed on unscaled, so
        // the view must accept that range.
        mView.updateProgress(newProgress);
    }
}
