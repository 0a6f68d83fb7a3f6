// Stand-in for the Swrve SDK's static front end SwrveSDK (com.swrve.sdk), written from this project's callers; no server.
package com.swrve.sdk;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.swrve.sdk.config.SwrveConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Holds the one {@link Swrve} instance and passes the static calls on to it.
 */
public class SwrveSDK {
    private static Swrve instance;

    /** Makes the instance; a later call replaces it. */
    public static synchronized Swrve createInstance(Application application, int appId, String apiKey, SwrveConfig config) {
        instance = new Swrve(application, appId, apiKey, config != null ? config : new SwrveConfig());
        return instance;
    }

    /** The instance, or null before createInstance. */
    public static synchronized Swrve getInstance() {
        return instance;
    }

    public static SwrveConfig getConfig() {
        return created().getConfig();
    }

    /** The device as Swrve describes it, read from the application's display and the build. */
    public static JSONObject getDeviceInfo() throws JSONException {
        DisplayMetrics metrics = created().getApplication().getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        info.put("swrve.device_name", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("swrve.os", "Android");
        info.put("swrve.device_dpi", metrics.densityDpi);
        info.put("swrve.device_width", metrics.widthPixels);
        info.put("swrve.device_height", metrics.heightPixels);
        return info;
    }

    public static void event(String name) {
        created().event(name, null);
    }

    public static void event(String name, Map<String, String> payload) {
        created().event(name, payload);
    }

    public static void purchase(String item, String currency, int cost, int quantity) {
        created().purchase(item, currency, cost, quantity);
    }

    public static void currencyGiven(String givenCurrency, double givenAmount) {
        created().currencyGiven(givenCurrency, givenAmount);
    }

    public static void iapPlay(String productId, double productPrice, String currency, String receipt, String receiptSignature) {
        created().iapPlay(productId, productPrice, currency, receipt, receiptSignature);
    }

    public static void iapPlay(String productId, double productPrice, String currency, SwrveIAPRewards rewards, String receipt, String receiptSignature) {
        created().iapPlay(productId, productPrice, currency, rewards, receipt, receiptSignature);
    }

    private static Swrve created() {
        Swrve swrve = getInstance();
        if (swrve == null) {
            throw new IllegalStateException("SwrveSDK.createInstance has not been called");
        }
        return swrve;
    }
}
