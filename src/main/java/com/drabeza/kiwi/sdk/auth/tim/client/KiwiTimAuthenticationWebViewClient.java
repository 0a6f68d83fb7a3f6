/*
 * Watches the URLs a WebView is about to load and picks out those that start with the "kwauth"
 * scheme. Such a URL is parsed into a URI, which goes to the TIM management object's
 * parseAuthResult. The result is then passed, together with the WebView, to the
 * CloseWebViewListener. Other URLs go on without any callback. Both collaborators arrive through
 * the constructor and stay fixed for the client's life.
 */
package com.drabeza.kiwi.sdk.auth.tim.client;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.net.URI;

@KeepClassMemberNames
@Keep
public class KiwiTimAuthenticationWebViewClient extends WebViewClient {

    /**
     * Matched as a plain, case-sensitive prefix, so "KWAUTH:" is not caught, while any URL whose
     * text begins with these five letters is.
     */
    public static final String KIWI_URI_SCHEME = "kwauth";

    @NonNull private final CloseWebViewListener listener;
    @NonNull private final KiwiAuthenticationTimManagement timManagement;

    public KiwiTimAuthenticationWebViewClient(@NonNull KiwiAuthenticationTimManagement timManagement,
                                              @NonNull CloseWebViewListener listener) {
        this.listener = listener;
        this.timManagement = timManagement;
    }

    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(KIWI_URI_SCHEME)) {
            // URI.create throws IllegalArgumentException for text that is not a valid URI, and
            // that exception leaves the method before the listener is called.
            URI uri = URI.create(url);
            TimAuthenticationFlowResult result = timManagement.parseAuthResult(uri);
            listener.onShouldCloseWebView(view, result);
            // The listener has already been told by now; returning false still leaves loading of
            // this URL to the WebView itself.
            return false;
        }
        return false;
    }

    @KeepClassMemberNames
    @Keep
    public interface CloseWebViewListener {

        /*
         * Callback to notify that the application should close the WebView (if it's being shown in a dialog, for example).
         */
        void onShouldCloseWebView(WebView webView, TimAuthenticationFlowResult result);

    }
}
