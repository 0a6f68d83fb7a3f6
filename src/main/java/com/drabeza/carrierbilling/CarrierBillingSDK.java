package com.drabeza.carrierbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.CheckSubscriptionCallback;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.CarrierBillingResponse;
import com.drabeza.carrierbilling.business.model.CarrierConfigItem;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.business.model.MsisdnData;
import com.drabeza.carrierbilling.exception.CarrierBillingSdkNotInitializedException;
import com.drabeza.carrierbilling.exception.CarrierConfigurationNotFoundException;
import com.drabeza.carrierbilling.exception.CarrierNotFoundException;
import com.drabeza.carrierbilling.exception.ConfigurationFileNotUpdatedException;
import com.drabeza.carrierbilling.exception.InitializationException;
import com.drabeza.carrierbilling.presentation.base.BaseActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.account.LoginAccountActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.giftcard.GiftCardActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.googleplay.GooglePlayKiwiActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.restoration.RestorationActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.CancelActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.SubscriptionActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.WebGiftCardActivity;
import com.drabeza.carrierbilling.presentation.webflow.view.WebRestorationActivity;
import com.drabeza.carrierbilling.util.ConfigFileUpdateHelper;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.FileUtil;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.carrierbilling.util.Validate;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;

import java.util.List;
import java.util.concurrent.ExecutionException;

import static com.drabeza.carrierbilling.util.LogUtils.LOGE;

/**
 * <b>Manage and initialize the CarrierBillingSDK for the user</b>
 * <br/>
 * This class contains all the logic needed for initialize the SDK and exposes public methods for
 * interacting with the SDK, as initialize and try automatically detect the msisdn of
 * the user.
 * <br/>
 */
public class CarrierBillingSDK {
  private static final String TAG = LogUtils.defaultTag();

  private static Context sApplicationContext;
  private static boolean sSdkInitialized;
  private static String sConfigFilePath;
  private static String sCountry;
  private static String sAppInstalledId;
  private static String sUserId;
  private static long sMsisdn;
  private static String sLanguage;
  private static String sConfigurationFilePath;

  /**
   * <b>Initialize the SDK</b>
   * <br/>
   * This method must be initialized before using any SDK method (in Application).
   * (This method don't need permissions, check the dangerous permissions if you want SDK initialized)
   * <br/>
   *
   * @param applicationContext Application Context (in Application).
   * @throws InitializationException Exception thrown when SDK can not be initialized.
   */
  public static synchronized void initialize(@NonNull Context applicationContext, String localeCode)
          throws InitializationException {
    // Initialization runs only once per process. Later calls return at once, so a different
    // localeCode passed after the first success is ignored.
    if (!sSdkInitialized) {
      try {
        // Only the application context is kept, never the caller's. It outlives any activity,
        // which is why every launch below adds FLAG_ACTIVITY_NEW_TASK.
        sApplicationContext = applicationContext.getApplicationContext();
        KiwiRequestManager.initKiwiSdk(sApplicationContext);
        // get() blocks the calling thread until Kiwi returns the local user information. Calling
        // this from the main thread stalls it for that long.
        UserInfo userInfo = KiwiRequestManager.getKiwiSdk().user().retrieveLocalInformation().get();
        sAppInstalledId = userInfo.getAppInstallId();
        // The local information is fetched a second time to read the user id. Both ids must be set
        // before the SDK is marked initialized, because every flow bundle reads them.
        UserInfo userInfo2 = KiwiRequestManager.getKiwiSdk().user().retrieveLocalInformation().get();
        sUserId = userInfo2.getUserId();
        // The flag is set only after both lookups succeed. If either throws, it stays false,
        // Validate.sdkInitialized() keeps rejecting calls, and a later initialize() tries again
        // from the start.
        sSdkInitialized = true;
        // A null or empty locale is allowed here. getLanguage() turns it into "es".
        sLanguage = localeCode;
      } catch (InterruptedException interruptedException) {
        LogUtils.LOGE(TAG, "InterruptedException thrown by Kiwi", interruptedException);
        // The cause is kept only as its message text. The original stack trace is logged just
        // above, not chained into the thrown exception.
        throw new InitializationException("InterruptedException into carrier billing SDK. Message: %s", interruptedException.getMessage());
      } catch (ExecutionException executionException) {
        LogUtils.LOGE(TAG, "InterruptedException thrown by Kiwi", executionException);
        throw new InitializationException("ExecutionException into carrier billing SDK. Message: %s", executionException.getMessage());
      }
    }
  }

  /**
   * Initialize Carrier Billing SDK with the default language
   *
   * @param applicationContext Application Context (in Application).
   * @throws InitializationException Exception thrown when SDK can not be initialized.
   */
  public static synchronized void initialize(@NonNull Context applicationContext) throws InitializationException {
    // A null locale means the default language from getLanguage().
    initialize(applicationContext, null);
  }

  /**
   * <b>Initialize Google Play</b>
   * <br/>
   * This method initializes the Google Play library. If you don't use it, you won't be able to purchase products on the Google Play.
   * <br/>
   *
   * @param sGooglePlayPublicKeyBase64 The public key generated on Google Play.
   * @param googlePlayInitActivity     An activity, used to start the library initialization.
   */
  public static void initializeGooglePlay(String sGooglePlayPublicKeyBase64, Activity googlePlayInitActivity) {
    KiwiRequestManager.initializeGooglePlay(sGooglePlayPublicKeyBase64, googlePlayInitActivity);
  }

  /**
   * <b>PUBLIC METHODS</b>
   * <br/>
   * Methods for different flows offered by the SDK for the partners.
   */

  /**
   * Returns if current instance is initialized or not.
   *
   * @return Is SDK initialized or not.
   */
  public static synchronized boolean isSdkInitialized() {
    // This is synchronized like initialize(), so a thread that sees true also sees the context and
    // ids written there.
    return sSdkInitialized;
  }

  /**
   * Returns if current instance config file is updated or not.
   *
   * @return Is config file updated or not.
   */
  public static synchronized boolean isConfigFileUpdated() {
    // The flag belongs to ConfigFileUpdateHelper and is set by the update started in
    // updateConfigurationFile(). This method only reads it.
    return ConfigFileUpdateHelper.isUpdated;
  }

  /**
   * Return the current KIWI SDK instance used for communication and authentication.
   *
   * @return The current KIWI SDK instance
   * @throws CarrierBillingSdkNotInitializedException if current SDK instance isn't initialized
   */
  public static KiwiSDK getKiwiSDK() throws CarrierBillingSdkNotInitializedException {
    // The check runs first, so the Kiwi instance is never handed out before initKiwiSdk() has run.
    Validate.sdkInitialized();
    return KiwiRequestManager.getKiwiSdk();
  }

  /**
   * Returns the path of configuration files
   *
   * @return the path
   */
  public static String getConfigFilePath() {
    // This holds the value FileUtil derived in updateConfigurationFile(), not the raw argument. It
    // is null until that method has run.
    return sConfigFilePath;
  }

  /**
   * Returns the country which is using SDK
   *
   * @return the country
   */
  public static String getCountry() {
    // This is the country of the last flow or login call, set by getGenericBundle() or the pincode
    // methods. It is null before any of them runs.
    return sCountry;
  }

  public static String getLanguage() {
    String result;

    // Both null and empty count as unset. For example, initialize(ctx) or initialize(ctx, "") both
    // make this return "es".
    if (!TextUtils.isEmpty(sLanguage)) {
      result = sLanguage;
    } else {
      result = "es";
    }

    return result;
  }

  /**
   * Return the msisdn with DDI in the same country selected. For example, if I select the country Mexico with my initial
   * number without DDI: 5511999998888, this method will return 525511999998888
   *
   * @return msisdn with valid country DDI
   */
  public static long getFormattedMsisdn() {
    // The result is 0 when no country has been stored yet or the stored code is not in the
    // configuration. Callers get 0, not an exception.
    long returnValue = 0;
    if (sCountry != null) {
      Country country = ConfigHelper.getCountryByCode(sCountry);
      if (country != null) {
        returnValue = getFormattedMsisdn(country);
      }
    }
    return returnValue;
  }

  /**
   * Prefixes the stored msisdn with the DDI of the given country, unless it already starts with it.
   */
  public static long getFormattedMsisdn(Country country) {
    long returnValue;
    // The prefix test compares digit strings. With DDI "52", 5511999998888 becomes 525511999998888
    // and 525511999998888 is returned unchanged. A local number whose digits happen to begin with
    // the DDI is also left unchanged. Long.parseLong throws NumberFormatException if the joined
    // digits go past the long range.
    if (!String.valueOf(sMsisdn).startsWith(country.getDdi())) {
      returnValue = Long.parseLong(country.getDdi() + sMsisdn);
    } else {
      returnValue = sMsisdn;
    }
    return returnValue;
  }

  /**
   * <b>SUBSCRIPTION and RESTORATION FLOW</b>
   * <br/>
   */

  /**
   * Launch cancellation flow
   *
   * @param msisdn    Msisdn for which cancellation is. With country code. (Example: 351912345678)
   * @param carrierId If of the carrier which user wants to unsubscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchCancellationFlow(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException, CarrierNotFoundException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();
    // The carrier's own unsubscribe URL is used. The msisdn argument is not read on this path.
    Carrier carrier = ConfigHelper.getCarrierById(carrierId);
    if (carrier != null) {
      Bundle bundle = getCancellationBundle(carrier.getUnsubscribeUrl());
      Intent intent = new Intent(sApplicationContext, CancelActivity.class);
      intent.putExtras(bundle);
      // The activity is started from the application context, which Android rejects unless
      // NEW_TASK is set.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      sApplicationContext.startActivity(intent);
    } else {
      // The exception is thrown only after both Validate checks pass, so an uninitialized SDK
      // reports that first.
      throw new CarrierNotFoundException();
    }
  }

  /**
   * Launch cancellation flow
   *
   * @param carrierBillingResponse because cancellation url could be different of url of the carrier, then it comes in this object.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchCancellationFlow(CarrierBillingResponse carrierBillingResponse)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();
    // No carrier lookup happens here. The URL comes straight from the response object, so no
    // CarrierNotFoundException can arise.
    Bundle bundle = getCancellationBundle(carrierBillingResponse.getCancellationUrl());
    Intent intent = new Intent(sApplicationContext, CancelActivity.class);
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch gift card redeem Flow. This method needs internet connection.
   *
   * @param msisdn    Msisdn for which subscription is intended. The same msisdn (MSISDN) used at CarrierBillingResponse. With country code. (Example: 5511912345678)
   * @param carrierId Id of carrier which user wants to subscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchCodeRedeemFlow(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException, CarrierConfigurationNotFoundException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrier = ConfigHelper.getCarrierById(carrierId);

    // The lookups run in order carrier, country, active config. The first one missing decides
    // which exception the caller sees.
    if (carrier == null) {
      throw new CarrierNotFoundException();
    }

    Country country = ConfigHelper.getCountryByCode(carrier.getCountryCode());
    if (country == null) {
      // A missing country is reported with the same CarrierNotFoundException as a missing carrier.
      throw new CarrierNotFoundException();
    }

    List<CarrierConfigItem> currentConfig = ConfigHelper.getActiveCarrierConfigsByCarrierId(carrierId);
    // Only null is rejected. An empty list passes this check and makes get(0) below throw
    // IndexOutOfBoundsException.
    if (currentConfig == null) {
      throw new CarrierConfigurationNotFoundException();
    }

    // The first active configuration decides the Kiwi SKU. Reordering the configuration list
    // changes which product is sold.
    String sku = currentConfig.get(0).getSkuKiwi();

    // getGenericBundle() also overwrites the stored msisdn and country, so getFormattedMsisdn()
    // afterwards reflects this call.
    Bundle bundle = getGenericBundle(msisdn, carrierId, carrier.getCountryCode(), sku);
    // Gift card redemption opens the country's gift card page, not the carrier landing page.
    bundle.putString("INITIAL_URL_INTENT_EXTRA", country.getGiftCardUrl());
    // The app install id travels as the subscription state extra, and the user id travels beside
    // it.
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);

    Intent intent = new Intent(sApplicationContext, WebGiftCardActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch Subscription Flow which will create account on Kiwi using carrier billing. This
   * method needs internet connection.
   *
   * @param msisdn    Msisdn for which subscription is intended. The same msisdn (MSISDN) used at CarrierBillingResponse. With country code. (Example: 5511912345678)
   * @param carrierId Id of carrier which user wants to subscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchAccountSubscriptionFlow(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException, CarrierConfigurationNotFoundException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrier = ConfigHelper.getCarrierById(carrierId);

    if (carrier == null) {
      throw new CarrierNotFoundException();
    }

    List<CarrierConfigItem> currentConfig = ConfigHelper.getActiveCarrierConfigsByCarrierId(carrierId);
    // Only null is rejected here. An empty list fails at get(0).
    if (currentConfig == null) {
      throw new CarrierConfigurationNotFoundException();
    }

    String sku = currentConfig.get(0).getSkuKiwi();

    Bundle bundle = getGenericBundle(msisdn, carrierId, carrier.getCountryCode(), sku);
    bundle.putString("INITIAL_URL_INTENT_EXTRA", carrier.getUrlLandingPage());
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);
    // This flow type is the only thing that sets this flow apart from launchSubscriptionFlow(long,
    // int). That method starts the same activity without it.
    bundle.putSerializable("EXTRA_FLOW_TYPE", BaseActivity.FlowType.ACCOUNT);

    Intent intent = new Intent(sApplicationContext, SubscriptionActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch the subscription flow for purchase. <b>Important: You need to check the this will work in your country and in your church's country</b>
   *
   * @param msisdn    Msisdn for which subscription is intended. The same msisdn (MSISDN) used at CarrierBillingResponse. With country code. (Example: 5511912345678)
   * @param carrierId Id of carrier which user wants to subscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchSubscriptionFlow(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException, CarrierNotFoundException, CarrierConfigurationNotFoundException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrier = ConfigHelper.getCarrierById(carrierId);

    if (carrier == null) {
      throw new CarrierNotFoundException();
    }

    List<CarrierConfigItem> currentConfig = ConfigHelper.getActiveCarrierConfigsByCarrierId(carrierId);
    if (currentConfig == null) {
      throw new CarrierConfigurationNotFoundException();
    }

    String sku = currentConfig.get(0).getSkuKiwi();

    Bundle bundle = getGenericBundle(msisdn, carrierId, carrier.getCountryCode(), sku);
    bundle.putString("INITIAL_URL_INTENT_EXTRA", carrier.getUrlLandingPage());
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);

    Intent intent = new Intent(sApplicationContext, SubscriptionActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch the subscription flow for purchase. <b>Important: You need to check the this will work in your country and in your church's country</b>
   *
   * @param carrierBillingResponse because subscription url could be different of url of the carrier, then it comes in this object.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchSubscriptionFlow(CarrierBillingResponse carrierBillingResponse)
      throws CarrierBillingSdkNotInitializedException {

    // Unlike the other launchers, this one does not check the configuration file. Everything it
    // sends comes from the response.
    Validate.sdkInitialized();

    // The response must carry a carrier, because getCarrier() is read twice without a null check.
    Bundle bundle = getGenericBundle(carrierBillingResponse.getMsisdn(),
      carrierBillingResponse.getCarrier().getCarrierId(),
      carrierBillingResponse.getCarrier().getCountryCode(),
      carrierBillingResponse.getKiwiSku());
    bundle.putString("INITIAL_URL_INTENT_EXTRA", carrierBillingResponse.getSubscriptionUrl());
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);

    Intent intent = new Intent(sApplicationContext, SubscriptionActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch restoration flow in web view
   *
   * @param msisdn    Msisdn for which subscription is intended. The same msisdn (MSISDN) used at CarrierBillingResponse. With country code. (Example: 5511912345678)
   * @param carrierId Id of carrier which user wants to subscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchRestorationFlowInWebView(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException, CarrierConfigurationNotFoundException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrier = ConfigHelper.getCarrierById(carrierId);

    if (carrier == null) {
      throw new CarrierNotFoundException();
    }

    List<CarrierConfigItem> currentConfig = ConfigHelper.getActiveCarrierConfigsByCarrierId(carrierId);
    if (currentConfig == null) {
      throw new CarrierConfigurationNotFoundException();
    }

    String sku = currentConfig.get(0).getSkuKiwi();

    Bundle bundle = getGenericBundle(msisdn, carrierId, carrier.getCountryCode(), sku);
    bundle.putString("INITIAL_URL_INTENT_EXTRA", carrier.getRestoreUrl());
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);

    Intent intent = new Intent(sApplicationContext, WebRestorationActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch restoration flow in web view
   *
   * @param carrierBillingResponse because restoration url could be different of url of the carrier, then it comes in this object.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchRestorationFlowInWebView(CarrierBillingResponse carrierBillingResponse)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {
    // Both checks apply even when launchRestorationFlow() has already run them, because this
    // method is also public on its own.
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();
    Bundle bundle = getGenericBundle(carrierBillingResponse.getMsisdn(),
      carrierBillingResponse.getCarrier().getCarrierId(),
      carrierBillingResponse.getCarrier().getCountryCode(),
      carrierBillingResponse.getKiwiSku());
    bundle.putString("INITIAL_URL_INTENT_EXTRA", carrierBillingResponse.getRestorationUrl());
    bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
    bundle.putString("EXTRA_USER_ID", sUserId);

    Intent intent = new Intent(sApplicationContext, WebRestorationActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launches Gift Card Activity to call redeem Kiwi Gift Card API. This method doesn't need
   * internet connection.
   */
  public static void launchGiftCardKiwiAccountFlow(long msisdn, int carrier)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    // The lookup only confirms the carrier exists. Its fields are not used.
    Carrier carrierObj = ConfigHelper.getCarrierById(carrier);

    if (carrierObj == null) {
      throw new CarrierNotFoundException();
    }

    // This bundle is built by hand, so the stored msisdn and country are not updated. The carrier
    // id goes under KEY_EXTRA_CARRIER as a long, not under KEY_EXTRA_NAME as an int like
    // getGenericBundle().
    Bundle bundle = new Bundle();
    bundle.putLong("KEY_EXTRA_MSISDN", msisdn);
    bundle.putLong("KEY_EXTRA_CARRIER", carrier);
    bundle.putSerializable("EXTRA_FLOW_TYPE", BaseActivity.FlowType.ACCOUNT);

    Intent intent = new Intent(sApplicationContext, GiftCardActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * Launch Gift Card flow. This flow creates account on Kiwi. This method doesn't need internet
   * connection.
   */
  public synchronized static void launchGiftCardFlow()
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    // No extras are sent, so GiftCardActivity gets no msisdn, carrier or flow type on this path.
    Intent intent = new Intent(sApplicationContext, GiftCardActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    sApplicationContext.startActivity(intent);

  }

  /**
   * Redeem Kiwi customer's GiftCard returned by <b> Kiwi Services </b> (PartnerCodes). This will
   * make possible for partners to create their own interface and already call Kiwi to create an
   * Subscription on Kiwi Provider with the redeemed GiftCard.
   *
   * @param context   is used to restore Google Play purchase. It can be activity context or app
   *                  context. It will be casted to Activity internally.
   * @param giftCard  is the code received by Kiwi partners.
   * @param callback- is called with what Kiwi returns: either a Subscription on success or a
   *                  GiftCardCreateSubscriptionStatus on error.
   * @throws CarrierBillingSdkNotInitializedException is thrown in case this method is called
   *                                                  without calling <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void redeemKiwiGiftCard(Context context, String giftCard,
                                        ResultCallback<Subscription,
                                            GiftCardCreateSubscriptionStatus>
                                            callback)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    // The context is passed through unchanged. The javadoc states it is cast to Activity inside.
    KiwiRequestManager.redeemGiftCard(context, giftCard, callback);

  }

  /**
   * Launch the restoration flow. <b>Important: You need to check if this will work in your country
   * and in your church's country</b>
   *
   * @param carrierBillingResponse carrierBillingResponse because restoration url could be different
   *                               of url of the carrier, then it comes in this object.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be
   *                                                  called without call
   *                                                  <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchRestorationFlow(CarrierBillingResponse carrierBillingResponse)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    // Carriers flagged to restore in a web view are delegated to the web view flow, which runs its
    // own validation again.
    if (!carrierBillingResponse.getCarrier().isRestoreInWebView()) {

      Country country = ConfigHelper.getCountryByCode(carrierBillingResponse.getCarrier()
                                                          .getCountryCode());
      // Redirecting to subscription is allowed only when the country is known and carrier billing
      // is not disabled for it. An unknown country means no redirect.
      boolean redirectToSubscriptionFlow =
          country != null && !country.isDisableCarrierBilling();

      Bundle bundle = getGenericBundle(carrierBillingResponse.getMsisdn(),
          carrierBillingResponse.getCarrier().getCarrierId(),
          carrierBillingResponse.getCarrier().getCountryCode(),
          carrierBillingResponse.getKiwiSku());
      bundle.putBoolean("EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW",
          redirectToSubscriptionFlow);
      // Only this overload forwards the pin input properties. The msisdn overload sends the
      // landing page URL instead.
      bundle.putSerializable("EXTRA_PIN_INPUT_PROPERTIES",
          carrierBillingResponse.getPinInputProperties());
      bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
      bundle.putString("EXTRA_USER_ID", sUserId);

      Intent intent = new Intent(sApplicationContext, RestorationActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtras(bundle);

      sApplicationContext.startActivity(intent);
    } else {
      launchRestorationFlowInWebView(carrierBillingResponse);
    }
  }

  /**
   * Launch restoration flow. <b>Important: You need to check if this will work in your country and
   * in your church's country</b>
   *
   * @param msisdn       Msisdn for which subscription is intended. The same msisdn (MSISDN) used
   *                     at CarrierBillingResponse. With country code. (Example: 5511912345678)
   * @param carrierId    Id of carrier which user wants to subscribe.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be
   *                                                  called without call
   *                                                  <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchRestorationFlow(long msisdn, int carrierId)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException, CarrierConfigurationNotFoundException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrier = ConfigHelper.getCarrierById(carrierId);
    if (carrier == null) {
      throw new CarrierNotFoundException();
    }

    if (!carrier.isRestoreInWebView()) {

      Country country = ConfigHelper.getCountryByCode(carrier.getCountryCode());
      boolean redirectToSubscriptionFlow =
          country != null && !country.isDisableCarrierBilling();

      // No active configuration is looked up here, so the SKU is empty and no
      // CarrierConfigurationNotFoundException is thrown on this branch.
      Bundle bundle = getGenericBundle(msisdn, carrierId, carrier.getCountryCode(), "");
      bundle.putBoolean("EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW",
          redirectToSubscriptionFlow);
      bundle.putString("INITIAL_URL_INTENT_EXTRA", carrier.getUrlLandingPage());
      bundle.putString("EXTRA_SUBSCRIPTION_STATE", sAppInstalledId);
      bundle.putString("EXTRA_USER_ID", sUserId);

      Intent intent = new Intent(sApplicationContext, RestorationActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtras(bundle);

      sApplicationContext.startActivity(intent);
    } else {
      // The web view branch looks up the carrier again and can still throw
      // CarrierConfigurationNotFoundException.
      launchRestorationFlowInWebView(msisdn, carrierId);
    }
  }

  /**
   * Launch view for user insert pincode to login account
   */
  public static void launchLoginAccountFlow(long msisdn, int carrier)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrierObj = ConfigHelper.getCarrierById(carrier);

    if (carrierObj == null) {
      throw new CarrierNotFoundException();
    }

    // The SKU is left empty because login does not purchase anything.
    Bundle bundle = getGenericBundle(msisdn, carrier, carrierObj.getCountryCode(), "");

    Intent intent = new Intent(sApplicationContext, LoginAccountActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);

    sApplicationContext.startActivity(intent);
  }

  /**
   * This method will send pincode to user msisdn.
   */
  public static void sendLoginAccountPincode(long msisdn, int carrier,
                                             ResultCallback<SendPincodeStatus, SendPincodeStatus> callback)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrierObj = ConfigHelper.getCarrierById(carrier);

    if (carrierObj == null) {
      throw new CarrierNotFoundException();
    }

    // The statics must be written before getFormattedMsisdn(), which reads them. For example,
    // 11912345678 with a carrier in country "BR" turns into the DDI-prefixed number.
    sMsisdn = msisdn;
    sCountry = carrierObj.getCountryCode();

    // A result of 0 is possible if the carrier's country code is not in the configuration. It is
    // passed on to Kiwi unchanged.
    long formattedMsisdn = getFormattedMsisdn();

    KiwiRequestManager.sendLoginAccountPincode(formattedMsisdn, carrier, callback);
  }

  /**
   * This method will login user to Kiwi.
   */
  public static void loginAccountWithPincode(long msisdn, int carrier, @NonNull String pincode,
                                             @NonNull ResultCallback<KiwiAccount, LoginResultStatus> callback)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException,
      CarrierNotFoundException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Carrier carrierObj = ConfigHelper.getCarrierById(carrier);

    if (carrierObj == null) {
      throw new CarrierNotFoundException();
    }

    // This has the same ordering rule as sendLoginAccountPincode(): store first, then format.
    sMsisdn = msisdn;
    sCountry = carrierObj.getCountryCode();

    long formattedMsisdn = getFormattedMsisdn();

    KiwiRequestManager.signUpSignInAccountWithPincode(formattedMsisdn, carrier, pincode, callback);
  }

  /**
   * Return account if user is already logged in.
   */
  public static KiwiAccount getLocalKiwiAccount()
      throws CarrierBillingSdkNotInitializedException {
    Validate.sdkInitialized();

    return KiwiRequestManager.getLocalKiwiAccount();
  }

  /**
   * Fetches a KiwiAccount for the msisdn of the current logged in user.
   *
   * @param callback A callback that is called when this is completed.
   * @throws CarrierBillingSdkNotInitializedException if current SDK instance isn't initialized
   */
  public static void fetchKiwiAccount(@NonNull ResultCallback<KiwiAccount, Void> callback)
      throws CarrierBillingSdkNotInitializedException {
    Validate.sdkInitialized();

    KiwiRequestManager.fetchKiwiAccount(callback);
  }

  /**
   * Signal Kiwi to delete this kiwi token when logged in account exit.
   */
  public static void logoutAccount(@Nullable ResultCallback<LogoutResultStatus,
      LogoutResultStatus> callback)
      throws CarrierBillingSdkNotInitializedException {
    Validate.sdkInitialized();

    // The callback may be null, as its annotation allows.
    KiwiRequestManager.logoutAccount(callback);
  }


  /**
   * Launch the google play recurrent subscription flow for purchase.
   *
   * @param sku Product identifier for the purchase.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be
   *                                                  called without call
   *                                                  <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public static void launchGooglePlayFlow(String sku)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    Intent intent = new Intent(sApplicationContext, GooglePlayKiwiActivity.class);
    // The SKU is passed as given. No configuration lookup is made, so an unknown SKU is not
    // rejected here.
    intent.putExtra("EXTRA_SKU", sku);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    sApplicationContext.startActivity(intent);

  }

  /**
   * Restore the uncreated user Google Play purchases. Only in case user has already confirmed the
   * purchase in Google Play Store. If it was not confirmed in Google Play, it still can be
   * confirmed later in Google Play application.
   *
   * @param callback called with the restored subscriptions
   */
  public static void restoreGooglePlaySubscriptions(
      ResultCallback<List<Subscription>, Boolean> callback) {

    // There is no initialization check here, unlike the other Kiwi calls.
    KiwiRequestManager.restoreGooglePlaySubscriptions(callback);
  }

  /**
   * Dispose Google Play purchase flow in case of activity to be finished, not meaning recurrency
   * interface can't be used. This method should be called before the activity implementation of
   * onDesstroy() method.
   */
  public static void disposeGooglePlay() {

    KiwiRequestManager.disposeGooglePlayPurchaseFlow();
  }

  /**
   * <b>MSISDN DETECTION</b>
   * <br/>
   */

  /**
   * <b>Detect current country code</b>
   * <br/>
   * Extracts SIM country code based on user sim card iso country code.
   * <br/>
   * *
   *
   * @param callback ResultCallback with ResultCallbackStatus success and the found country.
   *                 <br/>
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public synchronized static void detectCurrentCountryCode(@NonNull ResultCallback<String, Void> callback)
      throws CarrierBillingSdkNotInitializedException {
    Validate.sdkInitialized();
    KiwiRequestManager.detectCurrentCountryCode(callback);
  }

  /**
   * <b>Use telephonic API and security API for detect msisdn</b>
   * <br/>
   * This may ask user permission if android.permission.READ_SMS and android.permission.READ_PHONE_STATE is not granted.
   * For Android >=6 this permission is requested in DangerousPermissionsActivity, the other side the permission is requested by activity
   * responsible by start this telephonic function.
   *
   * @param callback callback callbackMsisdn when msisdn detect is success or is fail.
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public synchronized static void detectMsisdn(@NonNull ResultCallback<MsisdnData, Void> callback)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    // Country detection runs first, and its result becomes the ISO code for the lookup below.
    detectCurrentCountryCode(new ResultCallback<String, Void>() {
      @Override
      public void onSuccess(String result) {
        try {

          // The inner detectMsisdn() reports its own lookup failures through callback.onError.
          // Only its Validate exceptions reach this catch, and they are logged without notifying
          // the callback.
          detectMsisdn(result, callback);

        } catch (Exception e) {
          LOGE(TAG, "An error occurred finding the msisdn", e);
        }
      }

      @Override
      public void onError(@Nullable Void resultError) {
        // A failed country detection is passed on as a plain error with a null payload.
        callback.onError(null);
      }
    });

  }

  /**
   * <b>Use telephonic API and security API for detect msisdn</b>
   * <br/>
   * This may ask user permission if android.permission.READ_SMS and android.permission.READ_PHONE_STATE is not granted.
   * For Android >=6 this permission is requested in DangerousPermissionsActivity, the other side the permission is requested by activity
   * responsible by start this telephonic function.
   * <br/>
   *
   * @param countryIso SIM card country iso country code, or any other country iso to be detected.
   * @param callback   callback when msisdn detect is success or is fail
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public synchronized static void detectMsisdn(@NonNull String countryIso, @NonNull
  ResultCallback<MsisdnData, Void> callback)
      throws CarrierBillingSdkNotInitializedException, ConfigurationFileNotUpdatedException {

    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    try {

      // Unknown countries and countries without active carriers are thrown only to be caught
      // below. That way every failure takes the same onError path.
      Country country = ConfigHelper.getCountryByCode(countryIso);
      if (country == null) {
        throw new IllegalArgumentException("Country not found with code: " + countryIso);
      }

      List<Carrier> carriers = ConfigHelper.getActiveCarriersByCountry(countryIso);
      // Both null and an empty list count as having no carriers.
      if (carriers == null || carriers.isEmpty()) {
        throw new IllegalArgumentException("Active carriers not found with country code: " + countryIso);
      }

      KiwiRequestManager.detectMsisdn(carriers, callback);
    } catch (Exception genericException) {
      LOGE(TAG, "An error occurred finding the msisdn", genericException);
      // Msisdn detection always call callback with onError in case of an error.
      // This prevents also callback to receive 2 callback.
      callback.onError(null);
    }
  }

  /**
   * carrierId is not passed on. The sync runs with a null SKU, the same as a call without a
   * product filter.
   */
  public synchronized static void checkSubscriptions(boolean shouldBroadcast, int carrierId, CheckSubscriptionCallback callback) throws CarrierBillingSdkNotInitializedException,
      ConfigurationFileNotUpdatedException, InitializationException {
    Validate.sdkInitialized();
    Validate.configurationFileUpdated();

    try {
      KiwiRequestManager.syncAndCheckUserSubscriptions(shouldBroadcast, sApplicationContext, null, callback);
    } catch (Exception e) {
      LOGE(TAG, "An error occurred when checking the subscription", e);
      // Any failure is wrapped as InitializationException with the cause kept, even though the SDK
      // itself stays initialized.
      throw new InitializationException("Exception thrown while checking the subscriptions", e);
    }
  }

  /**
   * Unlike the carrierId overload, this one does not require an updated configuration file.
   */
  public synchronized static void checkSubscriptions(boolean shouldBroadcast, String sku, CheckSubscriptionCallback callback) throws CarrierBillingSdkNotInitializedException, InitializationException {
    Validate.sdkInitialized();

    try {
      KiwiRequestManager.syncAndCheckUserSubscriptions(shouldBroadcast, sApplicationContext, sku, callback);
    } catch (Exception e) {
      LOGE(TAG, "An error occurred when checking the subscription", e);
      throw new InitializationException("GenericException into carrier billing SDK. Message: %s", e.getMessage());
    }
  }

  /**
   * <b>CONFIGURATION FILE</b>
   * <br/>
   * This method download configuration file from given link and unpack it.
   *
   * @throws CarrierBillingSdkNotInitializedException will be thrown in case of this method be called without call <i>CarrierBillingSDK.initialize(applicationContext)</i>
   */
  public synchronized static void updateConfigurationFile(String configFilePath)
      throws CarrierBillingSdkNotInitializedException {
    Validate.sdkInitialized();
    // The stored path is FileUtil's form of the argument. The update helper below still gets the
    // raw path and its file name.
    sConfigFilePath = FileUtil.getPath(configFilePath);

    // Resources are read before the downloads start because the image names are string resources
    // appended to the stored path.
    Resources resources = sApplicationContext.getResources();

    ConfigFileUpdateHelper configFileUpdateHelper = new ConfigFileUpdateHelper(sApplicationContext);
    // isConfigFileUpdated() reflects the state this helper keeps. The flows guarded by
    // Validate.configurationFileUpdated() depend on it.
    configFileUpdateHelper.execute(configFilePath, FileUtil.getFileNameFromPath(configFilePath));

    // Both background images are fetched at full size into Glide's cache and not displayed. Later
    // screens can then load them from the cache.
    Glide.with(sApplicationContext)
        .load(sConfigFilePath + resources.getString(R.string.cb_image_background))
        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    Glide.with(sApplicationContext)
        .load(sConfigFilePath + resources.getString(R.string.cb_image_background_dialog))
        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
  }

  /**
   * Returns a bundle holding the cancellation url as initial url.
   */
  @NonNull
  private static Bundle getCancellationBundle(String urlUnsubscribe) {
    Bundle bundle = new Bundle();
    // Only the URL is stored. Cancellation carries no msisdn, carrier or SKU.
    bundle.putString("INITIAL_URL_INTENT_EXTRA", urlUnsubscribe);

    return bundle;
  }

  /**
   * Stores msisdn and country and returns generic bundle with data msisdn, carrier id, country and sku.
   */
  private static Bundle getGenericBundle(Long msisdn, int carrierId, String countryCode,
                                         String sku) {
    // Every flow built with this bundle replaces the process-wide msisdn and country. The last
    // launched flow decides what getFormattedMsisdn() returns.
    CarrierBillingSDK.sMsisdn = msisdn;
    CarrierBillingSDK.sCountry = countryCode;
    Bundle bundle = new Bundle();
    // The boxed msisdn is unboxed here, so a null Long throws NullPointerException.
    bundle.putLong("KEY_EXTRA_MSISDN", msisdn);
    // The carrier id goes under KEY_EXTRA_NAME as an int. The receiving activities must read it
    // with that key and type.
    bundle.putInt("KEY_EXTRA_NAME", carrierId);
    bundle.putString("EXTRA_COUNTRY_CODE", countryCode);
    // An empty string here means no SKU, as in the login and restoration flows.
    bundle.putString("EXTRA_SKU", sku);
    return bundle;
  }
}
