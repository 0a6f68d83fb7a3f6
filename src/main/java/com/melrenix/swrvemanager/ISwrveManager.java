package com.melrenix.swrvemanager;

import com.melrenix.swrvemanager.analytics.ActionAnalytics;
import com.melrenix.swrvemanager.analytics.AdActionAnalytics;
import com.melrenix.swrvemanager.analytics.CurrencyGivenAnalytics;
import com.melrenix.swrvemanager.analytics.ErrorAnalytics;
import com.melrenix.swrvemanager.analytics.FailedReceiptAnalytics;
import com.melrenix.swrvemanager.analytics.FunnelStepsAnalytics;
import com.melrenix.swrvemanager.analytics.IAPAnalytics;
import com.melrenix.swrvemanager.analytics.IAnalytics;
import com.melrenix.swrvemanager.analytics.NavigationActionAnalytics;
import com.melrenix.swrvemanager.analytics.PurchaseAnalytics;
import com.melrenix.swrvemanager.analytics.TestImpressionAnalytics;
import com.melrenix.swrvemanager.analytics.TimingAnalytics;
import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveIAPRewards;
import com.swrve.sdk.config.SwrveConfig;

import java.util.HashMap;

/**
 * Contract for the Swrve wrapper. Any init method must run before the log methods can reach the
 * SDK. The implementation silently drops events sent before that.
 */
public interface ISwrveManager {

	/**
	 * Returns the config that the next init call will use. After init it returns the config held
	 * by the SDK.
	 */
	public SwrveConfig getSwrveConfig();

	/**
	 * Init Swrve
	 *
	 * @param swrveAppID       The Swrve App ID for your analytics project.
	 * @param swrveAnalyticsKey   The Swrve Analytics Key for your project.
	 */
	void initWithAnalyticsKeySecret(int swrveAppID, String swrveAnalyticsKey) throws Exception;
	/**
	 * Init Swrve
	 *
	 * @param swrveAppID       The Swrve appId for your analytics key/secret.
	 * @param swrveAnalyticsKey   The Swrve Analytics api key for your analytics project.
	 * @param strUserID     User ID for the current player
	 */
	void initWithAnalyticsKeySecretAndUserId(int swrveAppID, String swrveAnalyticsKey, String strUserID) throws Exception;
    /**
     * Init Swrve
     *
     * @param swrveAppID       The Swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey   The Swrve Analytics api key for your analytics project.
     * @param swrveConfig     SwrveConfig for customized configuration of SwrveConfig for the current player
     */
    void initWithAnalyticsKeySecretAndConfig(int swrveAppID, String swrveAnalyticsKey, SwrveConfig swrveConfig)throws Exception;

	/**
	 * Init Swrve
	 *
	 * @param swrveAppID        The swrve appId for your analytics key/secret.
	 * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
	 * @param strUserID 	User Id for the current player.
	 * @param strAppVersion	Current Version of the app.
	 */
	public void initWithAnalyticsKeySecretAndUserIdAndAppVersion(int swrveAppID, String swrveAnalyticsKey, String strUserID, String strAppVersion)throws Exception;
    /**
     * Init Swrve
     *
     * @param swrveAppID        The swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
     * @param strUserID 	User Id for the current player.
     * @param strAppVersion	Current Version of the app.
     * @param config SwrveConfig for customized configuration of SwrveConfig
     */
    public void initWithAnalyticsKeySecretAndUserIdAndAppVersionAndSwrveConfig(int swrveAppID, String swrveAnalyticsKey, String strUserID, String strAppVersion, SwrveConfig config)throws Exception;

    /**
     * Init Swrve
     *
     * @param swrveAppID        The swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
     * @param sconfig      The SwrveConfig object where you can perform the traditional configuration
     * @param customData    The Optional customUserData
     */
    public void initWithAnalyticsKeySecretConfigAndCustomData(int swrveAppID, String swrveAnalyticsKey, SwrveConfig sconfig, HashMap<String, String> customData) throws Exception;

	/**
	 * Registers the Player Id
	 *
	 * @param strPlayerID = Player Id of the current player
	 *
	 * The Player Id is URL-encoded and used as the UserId.
	 */
	void registerPlayer(String strPlayerID);

	/**
	 * Log Events Actions
	 *
	 * @param strEvent : Event Name of event
	 */
	void logGenericAction(String strEvent);
	/**
	 * Log Events Actions
	 *
	 * @param strEvent : Event Name of event
	 * @param messageDetails : Details of actions
	 *
	 */
	void logGenericAction(String strEvent, HashMap<String, Object> messageDetails);

	/**
	 * Log Ad Actions
	 * @param analytics
	 *
	 */
	void logAdAction(AdActionAnalytics analytics);

	/**
	 * Log Funnel Actions
	 * @param analytics
	 *
	 */
	void logFunnelAction(FunnelStepsAnalytics analytics);

	/**
	 * Log the Navigation Action
	 * @param analytics
	 *
	 */
	void logNavigationAction(NavigationActionAnalytics analytics);

	/**
	 * Log Analytics Timing Actions
	 * @param analytics
	 *
	 */
	void logTimingAction(TimingAnalytics analytics);

    /**
     * Logs an A/B test impression through the same event path as the other typed analytics.
     */
    void logTestImpressionAction(TestImpressionAnalytics analytics);

	/**
	 * Log Error Analytics Actions
	 * @param analytics
	 *
	 */
	void logErrorAction(ErrorAnalytics analytics);

	/**
	 * Log Analytics IAP Actions.
	 *
	 * @param analytics
	 *
	 */
	void logIAPAction(IAPAnalytics analytics);
	/**
	 * Log Analytics Purchase Actions
	 *
	 * @param analytics
	 */
	void logPurchaseAction(PurchaseAnalytics analytics);
	/**
	 * Logs a Currency Given Action
	 *
	 * @param analytics
	 */
	void logCurrencyGivenAction(CurrencyGivenAnalytics analytics);
	/**
	 * Log Simple Action Analytics
	 *
	 * @param analytics
	 */
	void logAction(ActionAnalytics analytics);
	/**
	 * Log Failed Receipt Actions
	 *
	 * @param analytics
	 */
	void logFailedReceiptAction(FailedReceiptAnalytics analytics);

    /**
     * Logs a Google IAP purchase to Swrve
     */

	void logGoogleIAPAction(String proudctId, double localizedPrice, String localizedCurrency, String receipt, String receiptSignature, SwrveIAPRewards itemRewards);

    /**
     * Logs an Action via IAnalytics
     *
     */
    void logAnalyticsAction(IAnalytics itemAction);

	/**
	 * Records an in-game purchase of item_type. Cost is an integer amount of the given currency,
	 * and quantity is the number of items.
	 */
	void logSwrvePurchase(String item_type, int cost, String currency, int quantity);
	/**
	 * Same as the four-argument form, with a quantity of one.
	 */
	void logSwrvePurchase(String item_type, int cost, String currency);

	/**
	 * Records virtual currency granted to the player. Amount is a double, so fractional grants are
	 * passed as they are.
	 */
	void logSwrveCurrencyGiven(String givenCurrency, double givenAmount);

	/**
	 * Returns the SDK singleton. It is only usable after an init method has created it.
	 */
	Swrve getSDK();

	/**
	 * Returns a readable string that holds both this wrapper's version and the SDK version.
	 */
	String getLibVersion();
}
