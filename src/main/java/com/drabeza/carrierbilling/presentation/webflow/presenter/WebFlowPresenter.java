/*
 * Receives the landing page's subscription callbacks, reports each outcome by broadcast and then
 * closes the web flow. callJavaScript and createUrl build either a javascript: call or a
 * query-string URL from a Bundle and pass it to the attached view's loadUrl. A success is
 * confirmed by fetching the user's subscriptions from the Kiwi SDK and matching the SKU; a pending
 * result starts SubscriptionStateService; both unsubscription results clear the stored MSISDN.
 * attachView has to come before any callback, because each path reaches mView, and detachView sets
 * it to null.
 */
package com.drabeza.carrierbilling.presentation.webflow.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.CheckSubscriptionCallback;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.presentation.webflow.WebFlowContract;
import com.drabeza.carrierbilling.service.SubscriptionStateService;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.carrierbilling.util.PreferenceUtil;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;

import java.util.Iterator;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WebFlowPresenter implements WebFlowContract.Presenter<WebFlowContract.View> {

    protected final String TAG = LogUtils.defaultTag();

    protected Context mContext;
    protected WebFlowContract.View mView;

    protected Country mCountry;
    protected String mKiwiSku;
    protected Carrier mCarrier;
    // Built once in the constructor and used only to fetch subscriptions when the page reports
    // success.
    private KiwiSDK mKiwiSDK;
    // Holds the MSISDN under PREFERENCE_MSISDN: saveMsisdn writes it, and both unsubscription
    // callbacks remove it.
    protected PreferenceUtil mPreferenceUtil;

    public WebFlowPresenter(
            final @NonNull Context mContext,
            final @Nullable Country mCountry,
            final @NonNull String mKiwiSku,
            final Carrier carrier) {

        this.mContext = mContext;
        this.mCountry = mCountry;
        this.mKiwiSku = mKiwiSku;
        this.mCarrier = carrier;

        mKiwiSDK = KiwiSDKBuilder
                .create()
                .withContext(mContext)
                .build();

        mPreferenceUtil = new PreferenceUtil(mContext);
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        // The cast means a BaseView that is not a WebFlowContract.View throws ClassCastException
        // here, at attach time.
        mView = (WebFlowContract.View) view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void callJavaScript(final @NonNull String javaScriptMethod, final @Nullable Bundle parameters) {
        LogUtils.LOGI(TAG, "Calling JavaScript.");

        // Example: method cb with values 1 and 'a' gives javascript:try {cb(1, 'a');} catch
        // (error) {}. Values are inserted as raw text, so string arguments have to bring their own
        // quotes, and their order is whatever the Bundle's key set yields; the try block swallows
        // any script error.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder
                .append("javascript:")
                .append("try {")
                .append(javaScriptMethod)
                .append("(");

        // Empty before the first value and ", " afterwards, so the list never starts with a
        // separator.
        String separator = "";

        if (parameters != null && !parameters.isEmpty()) {

            LogUtils.LOGI(TAG, "Parameters provided.");

            // Append parameters to the function call
            for (String key : parameters.keySet()) {
                // getString gives null for a key holding a non-String value, and StringBuilder
                // then appends the text null.
                String value = parameters.getString(key);
                urlBuilder.append(separator);
                separator = ", ";
                urlBuilder.append(value);
            }
        }

        // Close the function call and the try block
        urlBuilder.append(");} catch (error) {}");

        String url = urlBuilder.toString();
        LogUtils.LOGD(TAG, "url: " + url);
        // The base activity's loadUrl(String) does nothing, so a subclass view has to override it
        // for the call to reach the page.
        mView.loadUrl(url);
    }

    @Override
    public void createUrl(final String brainPredictUrl, final Bundle parameters) {

        LogUtils.LOGI(TAG, "Create URL.");

        // Example: base u with keys a=1 and b=2 gives u?a=1&b=2, in key set order; with null or
        // empty parameters the base URL is loaded unchanged. Keys and values are appended without
        // encoding.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder
                .append(brainPredictUrl);

        if (parameters != null && !parameters.isEmpty()) {

            LogUtils.LOGI(TAG, "Parameters provided.");

            urlBuilder.append("?");

            Set<String> keys = parameters.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = parameters.getString(key);
                urlBuilder.append(key).append("=").append(value);
                // Checking hasNext before appending keeps a trailing ampersand off the end.
                if (iterator.hasNext()) {
                    urlBuilder.append("&");
                }
            }
        }

        String url = urlBuilder.toString();
        LogUtils.LOGD(TAG, "url: " + url);
        mView.loadUrl(url);
    }

    @Override
    @JavascriptInterface
    public void onSubscriptionFailed() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_FAILED");

        LogUtils.LOGE(TAG, "Subscription flow couldn't be completed");

        // Failure is broadcast with no subscription before the flow closes.
        broadcastResult(false, null);

        mView.finishWebFlow();

    }

    @Override
    @JavascriptInterface
    public void onSubscriptionSuccess() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_SUCCESS");

        LogUtils.LOGI(TAG, "onSubscriptionSuccess called from the LP");

        // The fetch reports through a listener, while saveMsisdn and finishWebFlow below run right
        // after the request; the listener broadcasts through mContext, so it does not need the
        // view.
        mKiwiSDK.subscription().fetchSubscriptions(new FetchSubscriptionsListener() {
            @Override
            public void onSuccess(Set<Subscription> subscriptions) {

                LogUtils.LOGI(TAG, "Subscriptions fetched.");

                if (!subscriptions.isEmpty()) {

                    LogUtils.LOGI(TAG, subscriptions.size() + " subscriptions found.");

                    for (Subscription subscription : subscriptions) {

                        // The first subscription whose SKU equals mKiwiSku is broadcast and the
                        // method returns, so the fallback below does not run as well.
                        if (subscription.getSku().equals(mKiwiSku)) {

                            KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_CONFIRMED");


                            LogUtils.LOGI(TAG, "User subscribed to " + subscription.getSku());

                            broadcastResult(true, subscription);

                            return;
                        }

                    }

                }

                // Reached when the set is empty or no SKU matches; the result is still reported as
                // a success, with a null subscription.
                KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_CONFIRMED");

                LogUtils.LOGI(TAG, "User subscribed, but no SKU was found");

                broadcastResult(true, null);

            }

            @Override
            public void onError() {

                KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_NOT_CONFIRMED");

                LogUtils.LOGE(TAG, "Error happened while fetching the subscription");

                // A fetch error is broadcast as failure, even though the page reported success.
                broadcastResult(false, null);

            }
        });

        saveMsisdn();

        mView.finishWebFlow();

    }

    // Every outcome in both presenters except the account sign-ins passes through here; since it
    // is protected and non-final, a subclass can change how results go out.
    protected void broadcastResult(final boolean success, @Nullable final Subscription subscription) {

        LogUtils.LOGI(TAG, "Sending broadcast.");

        BroadcastUtil.broadcastSubscriptionStatus(mContext, success, subscription);
    }

    @Override
    @JavascriptInterface
    public void onSubscriptionSuccess(String pinCode) {
        // The pin code is dropped here; AccountWebFlowPresenter overrides this method to sign in
        // with it.
        onSubscriptionSuccess();
    }


    @Override
    @JavascriptInterface
    public void onSubscriptionPending() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_PENDING");

        saveMsisdn();

        // Only the SKU goes to the service here, whereas the account presenter also adds the pin,
        // MSISDN and carrier.
        Intent welcomeNewMemberIntent = new Intent(mContext, SubscriptionStateService.class);
        welcomeNewMemberIntent.putExtra("EXTRA_SKU", mKiwiSku);

        mContext.startService(welcomeNewMemberIntent);

        // A pending subscription is broadcast as a success with no subscription object.
        broadcastResult(true, null);

        mView.finishWebFlow();

    }

    @Override
    @JavascriptInterface
    public void onSubscriptionPending(String pinCode) {
        // Drops the pin code and follows the no-pin pending path.
        onSubscriptionPending();
    }

    @Override
    @JavascriptInterface
    public void onUnSubscriptionSuccess() {

        // Tracked under the same event name as a subscription success.
        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_SUCCESS");

        LogUtils.LOGI(TAG, "User cancelled the subscription");

        // Clears the saved MSISDN, then broadcasts a success flag of false.
        mPreferenceUtil.removeValue("PREFERENCE_MSISDN");

        broadcastResult(false, null);

        mView.finishWebFlow();

    }

    @Override
    @JavascriptInterface
    public void onUnSubscriptionFailed() {

        KiwiRequestManager.trackEvent("EVENT_SUBSCRIPTION_FAILED");

        LogUtils.LOGI(TAG, "User couldn't cancel the subscription");

        // Both unsubscription results clear the saved MSISDN; they differ only in the event name
        // and in the flag, which is true here and false on success.
        mPreferenceUtil.removeValue("PREFERENCE_MSISDN");

        broadcastResult(true, null);

        mView.finishWebFlow();

    }

    protected void saveMsisdn() {

        LogUtils.LOGI(TAG, "Saving user's msisdn.");

        // With a country the MSISDN is formatted for it; otherwise the no-argument overload is
        // used, so a null country is never passed to the formatter from here.
        if (mCountry != null) {
            mPreferenceUtil.writeLong("PREFERENCE_MSISDN", CarrierBillingSDK.getFormattedMsisdn(mCountry));
        } else {
            mPreferenceUtil.writeLong("PREFERENCE_MSISDN", CarrierBillingSDK.getFormattedMsisdn());
        }

    }

    @Override
    public void checkUserSubscriptionAndRedirectIfNecessary() {
        // A subscribed user is sent to Kiwi validation; otherwise the view is asked to load its
        // own page through the no-argument loadUrl.
        KiwiRequestManager.syncAndCheckUserSubscriptions(false, mContext,  mKiwiSku, new CheckSubscriptionCallback() {
            @Override
            public void onSuccess(boolean isSubscribed) {

                if (isSubscribed) {

                    // Both branches reach mView, so the view must still be attached when the
                    // callback fires.
                    mView.launchKiwiValidation();

                } else{

                    mView.loadUrl();
                }
            }

            @Override
            public void onError(final String code, final String reason) {
                // Errors go only to the callback's base handling, and neither view method is
                // called here.
                super.onError(code, reason);
            }
        });
    }


}
