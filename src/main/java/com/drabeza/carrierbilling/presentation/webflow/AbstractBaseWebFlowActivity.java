/*
 * Hosts the carrier billing web flow in a WebView and acts as the contract's View for a presenter.
 * onCreate sets the layout, then findViews enables JavaScript, passes the network state from
 * NetworkUtil and attaches the carrier billing page and Chrome clients, each given this activity.
 * Presenter calls then show, hide or advance the progress bar and hide the soft keyboard. The
 * protected fields hold the country, MSISDN, carrier and Kiwi values that subclasses fill
 * alongside their extras and landing page URL.
 */
package com.drabeza.carrierbilling.presentation.webflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.exception.UrlNotProvidedException;
import com.drabeza.carrierbilling.presentation.base.BaseActivity;
import com.drabeza.carrierbilling.presentation.webflow.webclients.CarrierBillingWebChromeClient;
import com.drabeza.carrierbilling.presentation.webflow.webclients.CarrierBillingWebClient;
import com.drabeza.carrierbilling.util.NetworkUtil;

/**
 * Base activity hosting the carrier billing web flow in a {@link WebView}.
 * Sub classes provide the extras and the landing page URL.
 *
 * @see #getExtras()
 * @see #getLandingPageUrl()
 */
public abstract class AbstractBaseWebFlowActivity extends BaseActivity implements WebFlowContract.View {

    public static final String INITIAL_URL_INTENT_EXTRA = "INITIAL_URL_INTENT_EXTRA";

    /**
     * Assigned in findViews; hideKeyBoard reads its window token, so the view must exist before a
     * keyboard request arrives.
     */
    protected WebView mWebView;
    /**
     * Assigned in findViews; showLoading, hideLoading and updateProgress all dereference it, so
     * they depend on onCreate having run first.
     */
    protected ProgressBar mProgressIndicator;

    /**
     * Flow state for subclasses to fill; nothing in this class reads these fields.
     */
    protected Country  mCountry;
    protected Long     mMsisdn;
    protected Carrier  mCarrier;
    protected Integer  mCarrierId;
    protected String   mUrl;
    protected String   mKiwiSku;
    protected String   mKiwiUserId;
    protected String   mKiwiApplicationInstalledID;
    protected String   mKiwiApplicationKey;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before findViews, which looks up both views by id and
        // would get null without it.
        setContentView(R.layout.mcb_activity_webview);

        findViews();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findViews() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        }

        mWebView = (WebView) findViewById(R.id.webview_carrier_billing_flow);
        // Lets the page's JavaScript see whether the device is online, sampled once when the view
        // is set up.
        mWebView.setNetworkAvailable(NetworkUtil.isInternetAvailable());
        // The landing page relies on script and calls back into the presenter, which is why the
        // lint warning above is suppressed.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Both clients get this activity, so page and progress events can be routed back to it.
        mWebView.setWebViewClient(new CarrierBillingWebClient(this));
        mWebView.setWebChromeClient(new CarrierBillingWebChromeClient(this));

        mProgressIndicator = (ProgressBar) findViewById(R.id.web_loading_indicator);
    }

    @Override
    public void loadUrl(final String url) {
        // do nothing
    }

    @Override
    public void hideKeyBoard() {
        // getSystemService may return null, hence the check; flag 0 hides the keyboard with no
        // extra conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
        }
    }

    @Override
    public void launchKiwiValidation() {

    }


    @Override
    public void showLoading(){
        mProgressIndicator.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideLoading(){
        mProgressIndicator.setVisibility(android.view.View.GONE);
    }

    @Override
    public void updateProgress(final int newProgress) {
        // ProgressBar clamps the value into its range, 0 to 100 by default, so 130 would show as
        // full.
        mProgressIndicator.setProgress(newProgress);
    }

    @Override
    protected abstract void getExtras();

    /**
     * Callers must handle UrlNotProvidedException, which implementations may throw instead of
     * returning a URL.
     */
    protected abstract String getLandingPageUrl() throws UrlNotProvidedException;


}
