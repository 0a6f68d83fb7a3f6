// Stand-in for the Swrve SDK's Swrve instance (com.swrve.sdk), written from this project's callers; no server.
package com.swrve.sdk;

import android.app.Application;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One Swrve instance. It keeps everything it is sent (sessions, events, user updates, purchases,
 * in-app purchases, currency given) in order, where a run can read it back, and logs each.
 */
public class Swrve {
    private static final String TAG = "Swrve";

    /** One thing sent: its kind, its name (event, item, product or currency) and its values. */
    public static final class Sent {
        public final String kind;
        public final String name;
        public final Map<String, Object> values;

        Sent(String kind, String name, Map<String, Object> values) {
            this.kind = kind;
            this.name = name;
            this.values = Collections.unmodifiableMap(values);
        }

        @Override
        public String toString() {
            return kind + (name != null ? " " + name : "") + " " + values;
        }
    }

    private final Application application;
    private final int appId;
    private final String apiKey;
    private final SwrveConfig config;
    private final List<Sent> sent = new ArrayList<>();

    Swrve(Application application, int appId, String apiKey, SwrveConfig config) {
        this.application = application;
        this.appId = appId;
        this.apiKey = apiKey;
        this.config = config;
    }

    /**
     * Fixed text; the SDK returns its own version number.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public void sessionStart() {
        record("session_start", null, new LinkedHashMap<String, Object>());
    }

    public void sessionEnd() {
        record("session_end", null, new LinkedHashMap<String, Object>());
    }

    public void event(String name, Map<String, String> payload) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (payload != null) {
            values.putAll(payload);
        }
        record("event", name, values);
    }

    public void userUpdate(Map<String, String> attributes) {
        record("user_update", null, new LinkedHashMap<String, Object>(attributes));
    }

    public void purchase(String item, String currency, int cost, int quantity) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("currency", currency);
        values.put("cost", cost);
        values.put("quantity", quantity);
        record("purchase", item, values);
    }

    public void currencyGiven(String givenCurrency, double givenAmount) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("amount", givenAmount);
        record("currency_given", givenCurrency, values);
    }

    public void iap(int quantity, String productId, double productPrice, String currency) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("quantity", quantity);
        values.put("price", productPrice);
        values.put("currency", currency);
        record("iap", productId, values);
    }

    public void iapPlay(String productId, double productPrice, String currency, String receipt, String receiptSignature) {
        iapPlay(productId, productPrice, currency, null, receipt, receiptSignature);
    }

    public void iapPlay(String productId, double productPrice, String currency, SwrveIAPRewards rewards, String receipt, String receiptSignature) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("price", productPrice);
        values.put("currency", currency);
        if (rewards != null) {
            values.put("rewards", rewards);
        }
        values.put("receipt", receipt);
        values.put("receipt_signature", receiptSignature);
        record("iap_play", productId, values);
    }

    public SwrveConfig getConfig() {
        return config;
    }

    public int getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    Application getApplication() {
        return application;
    }

    /** Everything sent so far, oldest first. */
    public synchronized List<Sent> getSent() {
        return new ArrayList<>(sent);
    }

    /** What was sent of one kind: session_start, session_end, event, user_update, purchase, currency_given, iap, iap_play. */
    public synchronized List<Sent> getSent(String kind) {
        List<Sent> result = new ArrayList<>();
        for (Sent item : sent) {
            if (item.kind.equals(kind)) {
                result.add(item);
            }
        }
        return result;
    }

    private synchronized void record(String kind, String name, Map<String, Object> values) {
        Sent item = new Sent(kind, name, values);
        // Kept in memory and never sent or trimmed; the Swrve SDK queues events and sends them to
        // its servers.
        sent.add(item);
        Log.i(TAG, item.toString());
    }
}
