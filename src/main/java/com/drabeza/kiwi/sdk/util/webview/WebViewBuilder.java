package com.drabeza.kiwi.sdk.util.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import app.billing.Marker;
import app.billing.PushExtraKey;
import org.codehaus.jackson.type.TypeReference;

@Keep
public class WebViewBuilder {

    public static final String URL_PUSH_PARAMETER = "url";
    private final static TypeReference<Map<String, String>> mapTypeToken = new TypeReference<Map<String, String>>() {
    };

    public Map<String, String> extractParametersFromIntent(Intent intent) {
        final String jsonParameters = intent.getStringExtra(PushExtraKey.JSON_EXTRA.getValue());
        if (jsonParameters != null && !jsonParameters.isEmpty()) {
            return JsonUtils.readValue(jsonParameters, mapTypeToken);
        } else {
            return null;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView loadLandingPageWebView(Context context, Intent intent, WebView webView, Marker landingPageResultHandler) {
        final Map<String, String> parameters = this.extractParametersFromIntent(intent);
        final String url;
        if (parameters != null) {
            final String encodedUrl = parameters.get(URL_PUSH_PARAMETER);
            if (encodedUrl != null && !encodedUrl.isEmpty()) {
                try {
                    url = URLDecoder.decode(encodedUrl, "UTF-8");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.getSettings().setJavaScriptEnabled(true);

                    webView.addJavascriptInterface(
                            new JsBridge(landingPageResultHandler),
                            "Android");

                    webView.setWebViewClient(new FormInjectingWebViewClient());

                    webView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    KLog.e(this, "KIWI_SDK", "Exception occurred on WebView creation: {0}", e.getMessage());
                    return null;
                }
                return webView;
            } else {
                KLog.e(this, "KIWI_SDK", "Cant create a WebView without url parameter that should have come inside the data_json (key={0})", URL_PUSH_PARAMETER);
                return null;
            }
        } else {
            KLog.e(this, "KIWI_SDK", "Cant create a WebView without the parameters that should have come inside the intent (key={0})", PushExtraKey.JSON_EXTRA.getValue());
            return null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebView(Context context, Intent intent, WebView webView) {
        final Map<String, String> parameters = this.extractParametersFromIntent(intent);
        final String url;
        if (parameters != null) {
            final String encodedUrl = parameters.get(URL_PUSH_PARAMETER);
            if (encodedUrl != null && !encodedUrl.isEmpty()) {
                try {
                    url = URLDecoder.decode(encodedUrl, "UTF-8");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new SameWindowWebViewClient());

                    webView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    KLog.e(this, "KIWI_SDK", "Exception occurred on WebView creation: {0}", e.getMessage(), e);
                }
            } else {
                KLog.e(this, "KIWI_SDK", "Cant create a WebView without url parameter that should have come inside the data_json (key={0})", URL_PUSH_PARAMETER);
            }
        } else {
            KLog.e(this, "KIWI_SDK", "Cant create a WebView without the parameters that should have come inside the intent (key={0})", PushExtraKey.JSON_EXTRA.getValue());
        }

    }

    class JsBridge {

        private final Marker handler;

        public JsBridge(Marker handler) {
            this.handler = handler;
        }
    }

    class FormInjectingWebViewClient extends SameWindowWebViewClient {

        private FormInjectingWebViewClient() {
            super();
        }

        // Passes the landing page form values to the "Android" javascript interface
        @Override
        public void onPageFinished(WebView webView, String url) {

            String javaScript = "javascript:window.Android.processHTML(document.getElementById('id').value," +
                    " document.getElementById('timeoutDate').value," +
                    " document.getElementById('phone').value," +
                    " document.getElementById('carrierId').value," +
                    " document.getElementById('currency').value," +
                    " document.getElementById('price').value," +
                    " document.getElementById('applicationId').value);";


            webView.loadUrl(javaScript);
        }
    }

    class SameWindowWebViewClient extends WebViewClient {

        private SameWindowWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }
}
