/*
 * Pairs the web flow's two roles: a View that loads URLs, tracks progress, hides the keyboard and
 * closes the flow, and a Presenter typed on that View. The presenter's subscription callbacks are
 * meant to be invoked from the landing page's script, while callJavaScript and createUrl push
 * content back to the view.
 */
package com.drabeza.carrierbilling.presentation.webflow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.drabeza.carrierbilling.presentation.base.BaseContract;

public interface WebFlowContract {

    interface View extends BaseContract.BaseView {

        /**
         * One overload loads a given URL, the other lets the view pick its own page.
         */
        void loadUrl(String url);
        void loadUrl();
        void hideKeyBoard();
        void launchKiwiValidation();

        void finishWebFlow();

        void updateProgress(int newProgress);

    }

    interface Presenter<V extends View> extends BaseContract.BasePresenter {

        /**
         * On Android 4.2 and above a WebView exposes only methods with this annotation to page
         * script, so dropping it cuts the page off from these callbacks.
         */
        @JavascriptInterface
        void onSubscriptionFailed();

        @JavascriptInterface
        void onSubscriptionSuccess();

        @JavascriptInterface
        void onSubscriptionSuccess(String pinCode);

        @JavascriptInterface
        void onSubscriptionPending();

        @JavascriptInterface
        void onSubscriptionPending(String pinCode);

        @JavascriptInterface
        void onUnSubscriptionSuccess();

        @JavascriptInterface
        void onUnSubscriptionFailed();

        void callJavaScript(@NonNull String javaScriptCall, @Nullable Bundle parameters);

        void createUrl(String url, Bundle parameters);

        void checkUserSubscriptionAndRedirectIfNecessary();
    }
}
