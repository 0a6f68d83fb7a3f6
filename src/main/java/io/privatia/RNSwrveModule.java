package io.privatia;

import android.util.Log;

import com.melrenix.swrvemanager.SwrveManager;
import com.melrenix.swrvemanager.analytics.ActionAnalytics;
import com.melrenix.swrvemanager.analytics.CurrencyGivenAnalytics;
import com.melrenix.swrvemanager.analytics.ErrorAnalytics;
import com.melrenix.swrvemanager.analytics.FailedReceiptAnalytics;
import com.melrenix.swrvemanager.analytics.FunnelStepsAnalytics;
import com.melrenix.swrvemanager.analytics.IAPAnalytics;
import com.melrenix.swrvemanager.analytics.NavigationActionAnalytics;
import com.melrenix.swrvemanager.analytics.PurchaseAnalytics;
import com.melrenix.swrvemanager.analytics.TimingAnalytics;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * React Native bridge to Swrve. Handles the user, the player session, and
 * delegates to the SwrveManager singleton to provide IAP and custom analytics functionality
 */
public class RNSwrveModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    // Constants
    private final ReactApplicationContext reactContext;
    private static final String MODULE_NAME = "RNSwrve";

    // Define some necessary global variables
    private Boolean sessionStarted = true;

    /**
     * JS reaches this module through this name; the same string is also the log tag used in
     * userUpdate.
     */
    public String getName() {
        return MODULE_NAME;
    }

    public RNSwrveModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Kept in a field as well as passed to the superclass.
        this.reactContext = reactContext;
    }

    // Late initialization of the module
    @Override
    public void initialize() {
        // Configure lifecycle event listener
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Tearing down the host ends any open session. The guard in sessionEnd() means an earlier
        // explicit end is not reported a second time.
        sessionEnd();
    }

    /**
     * Start a session if not already in session
     */
    @ReactMethod
    public void sessionStart() {
        // The flag makes repeated calls idempotent, so the SDK only sees a start after an end.
        if (!sessionStarted) {
            sessionStarted = true;
            SwrveManager.getInstance().getSDK().sessionStart();
        }
    }

    /**
     * End a session if in session
     */
    @ReactMethod
    public void sessionEnd() {
        // Mirrors sessionStart(): the SDK only sees an end while the flag says a session is open.
        if (sessionStarted) {
            sessionStarted = false;
            SwrveManager.getInstance().getSDK().sessionEnd();
        }
    }

    @ReactMethod
    public void userUpdate(ReadableMap readableMap) {
        // Every attribute value is turned into a string before it reaches the SDK.
        Map<String, String> payload = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // Only Boolean, Number and String are converted; any other type leaves its key out of
            // the payload.
            ReadableType readableType = readableMap.getType(key);
            switch(readableType) {
                case Boolean:
                    // For example, true becomes "true".
                    payload.put(key, Boolean.toString(readableMap.getBoolean(key)));
                    break;
                case Number:
                    // Numbers arrive from JS as doubles, so integers gain a fraction: 3 becomes
                    // "3.0" and 12.5 stays "12.5".
                    payload.put(key,Double.toString(readableMap.getDouble(key)));
                    break;
                case String:
                    payload.put(key, readableMap.getString(key));
                    break;
                default:
                    // Null, Map and Array values end up here. They are logged and skipped without
                    // failing the call.
                    Log.w(MODULE_NAME, "'" + readableType + "' not allowed for user attributes");
                    break;
            }
        }
        SwrveManager.getInstance().getSDK().userUpdate(payload);
    }

    /**
     * Log an in-app purchase.
     *
     * @param quantity     The quantity purchased
     * @param product_id   The product ID
     * @param productPrice The product price
     * @param currency     The ISO 4217 currency symbol
     */
    @ReactMethod
    void logIAPAction(String product_id, Double productPrice, Integer quantity, String currency, String store, String durability, Integer level, @Nullable ReadableMap payload) {
        // The raw SDK iap event is sent first and always. The richer IAPAnalytics event below is
        // sent in addition to it.
        SwrveManager.getInstance().getSDK().iap(quantity, product_id, productPrice, currency);

        // These stay null unless the payload supplies them, and a null drives the choice of
        // constructor below.
        String contextString = null;
        String typeString = null;
        String subtypeString = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("context")) {
                contextString = payload.getString("context");
            }
            if (payload.hasKey("type")) {
                typeString = payload.getString("type");
            }
            if (payload.hasKey("subtype")) {
                subtypeString = payload.getString("subtype");
            }
        }

        // Log the IAPAnalytics analytics with different method versions to handle optional arguments
        IAPAnalytics iapAnalytics;
        // Each branch picks the longest constructor whose last optional field is set. Earlier
        // optional fields are passed even when null: with only "subtype" given, context and type
        // go in as null.
        if (subtypeString != null) {
            // The store is always GOOGLE here, whatever the `store` argument says.
            iapAnalytics = new IAPAnalytics(product_id, productPrice, quantity, currency, IAPAnalytics.IAPStore.GOOGLE, durability, level, contextString, typeString, subtypeString);
        } else if (typeString != null) {
            iapAnalytics = new IAPAnalytics(product_id, productPrice, quantity, currency, IAPAnalytics.IAPStore.GOOGLE, durability, level, contextString, typeString);
        } else if (contextString != null) {
            iapAnalytics = new IAPAnalytics(product_id, productPrice, quantity, currency, IAPAnalytics.IAPStore.GOOGLE, durability, level, contextString);
        } else {
            iapAnalytics = new IAPAnalytics(product_id, productPrice, quantity, currency, IAPAnalytics.IAPStore.GOOGLE, durability, level);
        }
        SwrveManager.getInstance().logIAPAction(iapAnalytics);
    }

    /**
     * Logs an in-app purchase.
     *
     * @param quantity     The quantity purchased
     * @param productId    The product ID
     * @param productPrice The product price
     * @param currency     The ISO 4217 currency symbol
     */
    @ReactMethod
    @Deprecated
    public void iap(Integer quantity, String productId, Double productPrice, String currency) {
        // Forwards straight to the SDK without building any analytics object.
        SwrveManager.getInstance().getSDK().iap(quantity, productId, productPrice, currency);
    }

    /**
     * Logs an in-app purchase for Google Play
     *
     * @param productId          The product ID
     * @param productPrice       The product price
     * @param currency           The ISO 4217 currency symbol
     * @param receipt            The receipt JSON from Google
     * @param receiptSignature   The signature of the receipt
     */
    @ReactMethod
    public void iapPlay(String productId, Double productPrice, String currency, String receipt, String receiptSignature) {
        // The receipt and its signature are passed through untouched.
        SwrveManager.getInstance().getSDK().iapPlay(productId, productPrice, currency, receipt, receiptSignature);
    }

    /**
     * Logs a failed receipt.
     *
     * @param productID    The product ID
     * @param reason       Reason of the failed receipt
     */
    @ReactMethod
    public void logFailedReceiptAction(String productID, String reason) {
        // Only the product and reason are recorded; nothing else is read.
        FailedReceiptAnalytics failedReceiptAnalytics = new FailedReceiptAnalytics(productID, reason);
        SwrveManager.getInstance().logFailedReceiptAction(failedReceiptAnalytics);
    }

    /**
     * Log a purchase action.
     *
     * @param item         The item code
     * @param currency     The currency code
     * @param cost         The item cost
     * @param quantity     The item quantity
     */
    @ReactMethod
    public void purchase(String item, String currency, Integer cost, Integer quantity, String durability, @Nullable ReadableMap payload) {
        // Like logIAPAction, the raw SDK purchase event always fires before the PurchaseAnalytics
        // event.
        SwrveManager.getInstance().getSDK().purchase(item, currency, cost, quantity);

        // Null means absent. level is boxed so that "not given" can be told apart from 0.
        Integer levelInt = null;
        String contextString = null;
        String typeString = null;
        String subtypeString = null;
        String subtype2String = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("level")) {
                // getInt reads the JS number as an int.
                levelInt = payload.getInt("level");
            }
            if (payload.hasKey("context")) {
                contextString = payload.getString("context");
            }
            if (payload.hasKey("type")) {
                typeString = payload.getString("type");
            }
            if (payload.hasKey("subtype")) {
                subtypeString = payload.getString("subtype");
            }
            if (payload.hasKey("subtype2")) {
                subtype2String = payload.getString("subtype2");
            }
        }

        // Log the PurchaseActionEvent analytics with different method versions to handle optional arguments
        PurchaseAnalytics purchaseAnalytics;
        // The constructor is chosen by the last set field in the order level, context, type,
        // subtype, subtype2. Earlier unset fields are passed as null.
        if (subtype2String != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity, levelInt, contextString, typeString, subtypeString, subtype2String);
        } else if (subtypeString != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity, levelInt, contextString, typeString, subtypeString);
        } else if (typeString != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity, levelInt, contextString, typeString);
        } else if (contextString != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity, levelInt, contextString);
        } else if (levelInt != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity, levelInt);
        } else if (quantity != null) {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability, quantity);
        } else {
            purchaseAnalytics = new PurchaseAnalytics(item, cost, currency, durability);
        }
        SwrveManager.getInstance().logPurchaseAction(purchaseAnalytics);
    }

    /**
     * Log a custom currency given action
     *
     * @param givenCurrency    Currency type
     * @param givenAmount      Currency amount given
     */
    @ReactMethod
    public void logCurrencyGivenAction(String givenCurrency, Integer givenAmount, @Nullable ReadableMap payload) {
        // The raw SDK currencyGiven event always fires before the CurrencyGivenAnalytics event.
        SwrveManager.getInstance().getSDK().currencyGiven(givenCurrency, givenAmount);

        Integer levelInt = -1;
        String contextString = null;
        String typeString = null;
        String subtypeString = null;
        String subtype2String = null;
        // The custom map is converted to a plain HashMap so that no bridge types reach the
        // analytics classes.
        HashMap<String, Object> customHashMap = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("level")) {
                levelInt = payload.getInt("level");
            }
            if (payload.hasKey("context")) {
                contextString = payload.getString("context");
            }
            if (payload.hasKey("type")) {
                typeString = payload.getString("type");
            }
            if (payload.hasKey("subtype")) {
                subtypeString = payload.getString("subtype");
            }
            if (payload.hasKey("subtype2")) {
                subtype2String = payload.getString("subtype2");
            }
            if (payload.hasKey("custom")) {
                // Present but non-map "custom" values are not guarded against here; getMap is
                // trusted to return a map.
                customHashMap = payload.getMap("custom").toHashMap();
            }
        }

        // Log the CurrencyGivenAction analytics with different method versions to handle optional arguments
        CurrencyGivenAnalytics currencyGivenAnalytics;
        // A custom map selects the widest constructor, and every other optional field is passed
        // along even when null.
        if (customHashMap != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt, contextString, typeString, subtypeString, subtype2String, customHashMap);
        } else if (subtype2String != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt, contextString, typeString, subtypeString, subtype2String);
        } else if (subtypeString != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt, contextString, typeString, subtypeString);
        } else if (typeString != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt, contextString, typeString);
        } else if (contextString != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt, contextString);
        } else if (levelInt != null) {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount, levelInt);
        } else {
            currencyGivenAnalytics = new CurrencyGivenAnalytics(givenCurrency, givenAmount);
        }
        SwrveManager.getInstance().logCurrencyGivenAction(currencyGivenAnalytics);
    }

    /**
     * Log a timing action
     *
     * @param timeInMilliseconds Gameplay timing
     * @param context            Gameplay timing context
     */
    @ReactMethod
    public void logTimingAction(Integer timeInMilliseconds, String context, @Nullable ReadableMap payload) {
        // All three optionals stay null when no payload is sent, which selects the two-argument
        // constructor.
        Integer stepNumberInt = null;
        String stepNameString = null;
        HashMap<String, Object> customHashMap = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("stepNumber")) {
                stepNumberInt = payload.getInt("stepNumber");
            }
            if (payload.hasKey("stepName")) {
                stepNameString = payload.getString("stepName");
            }
            if (payload.hasKey("custom")) {
                customHashMap = payload.getMap("custom").toHashMap();
            }
        }

        // Log the TimingAction analytics with different method versions to handle optional arguments
        TimingAnalytics timingAnalytics;
        // The constructor is chosen in the order custom, stepName, stepNumber. Earlier optionals
        // are passed as null when unset.
        if (customHashMap != null) {
            timingAnalytics = new TimingAnalytics(timeInMilliseconds, context, stepNumberInt, stepNameString, customHashMap);
        } else if (stepNameString != null) {
            timingAnalytics = new TimingAnalytics(timeInMilliseconds, context, stepNumberInt, stepNameString);
        } else if (stepNumberInt != null) {
            timingAnalytics = new TimingAnalytics(timeInMilliseconds, context, stepNumberInt);
        } else {
            timingAnalytics = new TimingAnalytics(timeInMilliseconds, context);
        }
        SwrveManager.getInstance().logTimingAction(timingAnalytics);
    }

    /**
     * Log a navigation action
     *
     * @param buttonPressed Button pressed to navigate
     */
    @ReactMethod
    public void navigation(String buttonPressed, @Nullable ReadableMap payload) {
        // Stays null only when no payload is sent at all.
        Integer orderInt = null;
        String fromLocationString = null;
        String toLocationString = null;
        String moduleString = null;
        HashMap<String, Object> customHashMap = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("fromLocation")) {
                fromLocationString = payload.getString("fromLocation");
            }
            if (payload.hasKey("toLocation")) {
                toLocationString = payload.getString("toLocation");
            }
            if (payload.hasKey("module")) {
                moduleString = payload.getString("module");
            }
            // When a payload exists, order defaults to -1 instead of null. A payload without
            // "custom" therefore always takes the constructor that includes order, passing -1 for
            // it.
            orderInt = (payload.hasKey("order")) ? payload.getInt("order") : -1;
            if (payload.hasKey("custom")) {
                customHashMap = payload.getMap("custom").toHashMap();
            }
        }

        // Log the NavigationActionEvent analytics with different method versions to handle optional arguments
        NavigationActionAnalytics navigationAnalytics;
        // Selection order is custom, order, module, toLocation, fromLocation. Unset earlier fields
        // are passed as null.
        if (customHashMap != null) {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed, fromLocationString, toLocationString, moduleString, orderInt, customHashMap);
        } else if (orderInt != null) {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed, fromLocationString, toLocationString, moduleString, orderInt);
        } else if (moduleString != null) {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed, fromLocationString, toLocationString, moduleString);
        } else if (toLocationString != null) {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed, fromLocationString, toLocationString);
        } else if (fromLocationString != null) {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed, fromLocationString);
        } else {
            navigationAnalytics = new NavigationActionAnalytics(buttonPressed);
        }
        SwrveManager.getInstance().logNavigationAction(navigationAnalytics);
    }

    /**
     * Log an action event
     *
     * @param eventTier      Event tier 1
     * @param payload        Optional additional payload for the event
     */
    @ReactMethod
    public void logAction(String eventTier, @Nullable ReadableMap payload) {
        // Absent fields are sent as empty strings, and level as -1, rather than null.
        String subevent = "";
        Integer level = -1;
        String eventTier2 = "";
        String eventTier3 = "";
        String eventTier4 = "";
        String context = "";
        String message = "";
        HashMap<String, Object> customPayload = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("subevent")) {
                subevent = payload.getString("subevent");
            }
            // Keeps the -1 default when "level" is missing.
            level = (payload.hasKey("level")) ? payload.getInt("level") : level;
            if (payload.hasKey("tier2")) {
                eventTier2 = payload.getString("tier2");
            }
            if (payload.hasKey("tier3")) {
                eventTier3 = payload.getString("tier3");
            }
            if (payload.hasKey("tier4")) {
                eventTier4 = payload.getString("tier4");
            }
            if (payload.hasKey("context")) {
                context = payload.getString("context");
            }
            if (payload.hasKey("message")) {
                message = payload.getString("message");
            }
            if (payload.hasKey("custom")) {
                // "custom" becomes a plain HashMap for the analytics object.
                customPayload = payload.getMap("custom").toHashMap();
            }
        }

        // Log the ActionEvent analytics with different method versions to handle optional arguments
        ActionAnalytics actionAnalytics;
        // A custom payload selects the constructor that carries every field, including the
        // empty-string defaults.
        if (customPayload != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2, eventTier3, eventTier4, context, message, customPayload);
        } else if (message != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2, eventTier3, eventTier4, context, message);
        } else if (context != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2, eventTier3, eventTier4, context);
        } else if (eventTier4 != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2, eventTier3, eventTier4);
        } else if (eventTier3 != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2, eventTier3);
        } else if (eventTier2 != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level, eventTier2);
        } else if (level != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent, level);
        } else if (subevent != null) {
            actionAnalytics = new ActionAnalytics(eventTier, subevent);
        } else {
            actionAnalytics = new ActionAnalytics(eventTier);
        }
        SwrveManager.getInstance().logAction(actionAnalytics);
    }

    /**
     * Log a funnel action
     *
     * @param funnelName      Funnel name
     * @param stepNumber      Step number
     * @param stepName        Step name
     * @param payload         Optional additional payload for the event
     */
    @ReactMethod
    public void logFunnelAction(String funnelName, Integer stepNumber, String stepName, ReadableMap payload) {
        // payload is not marked @Nullable here, yet a null payload is still handled the same way
        // as in the other methods.
        String message = null;
        HashMap<String, Object> customPayload = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("message")) {
                message = payload.getString("message");
            }
            if (payload.hasKey("custom")) {
                customPayload = payload.getMap("custom").toHashMap();
            }
        }

        // Log the FunnelStepsAnalytics analytics with different method versions to handle optional arguments
        FunnelStepsAnalytics funnelStepsAnalytics;
        // The constructor is chosen in the order custom, then message. A null message is passed
        // along when only custom is set.
        if (customPayload != null) {
            funnelStepsAnalytics = new FunnelStepsAnalytics(funnelName, stepNumber, stepName, message, customPayload);
        } else if (message != null) {
            funnelStepsAnalytics = new FunnelStepsAnalytics(funnelName, stepNumber, stepName, message);
        } else {
            funnelStepsAnalytics = new FunnelStepsAnalytics(funnelName, stepNumber, stepName);
        }
        SwrveManager.getInstance().logFunnelAction(funnelStepsAnalytics);
    }

    /**
     * Log a error action
     *
     * @param reason          Reason associated with the error
     * @param payload         Optional additional payload for the event
     */
    @ReactMethod
    public void logErrorAction(String reason, @Nullable ReadableMap payload) {
        // type and context default to empty strings when the payload omits them.
        String context = "";
        String type = "";
        HashMap<String, Object> customPayload = null;

        // Check if the optional payload exists
        if (payload != null) {
            if (payload.hasKey("type")) {
                type = payload.getString("type");
            }
            if (payload.hasKey("context")) {
                context = payload.getString("context");
            }
            if (payload.hasKey("custom")) {
                customPayload = payload.getMap("custom").toHashMap();
            }
        }

        // Log the ErrorAnalytics analytics with different method versions to handle optional arguments
        ErrorAnalytics errorAnalytics;
        // A custom payload forces the widest constructor, with type and context taken from the
        // payload or left at their defaults.
        if (customPayload != null) {
            errorAnalytics = new ErrorAnalytics(reason, type, context, customPayload);
        } else if (context != null) {
            errorAnalytics = new ErrorAnalytics(reason, type, context);
        } else if (type != null) {
            errorAnalytics = new ErrorAnalytics(reason, type);
        } else {
            errorAnalytics = new ErrorAnalytics(reason);
        }
        SwrveManager.getInstance().logErrorAction(errorAnalytics);
    }

    /**
     * Enable or disable debug logging of internal SDK events
     *
     * @param value Debug logging enabled (true) or disabled (false).
     */
    @ReactMethod
    public void setDebugLogging(Boolean value) {
        // Static on SwrveManager, so it applies globally rather than to this module instance.
        SwrveManager.setDebugLogging(value);
    }
}
