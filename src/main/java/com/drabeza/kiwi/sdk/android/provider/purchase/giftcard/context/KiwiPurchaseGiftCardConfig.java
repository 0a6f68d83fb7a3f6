/*
 * Holds fixed values for the gift-card purchase flow: a log tag, the billing service base URL and
 * the redemption path.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.context;

public class KiwiPurchaseGiftCardConfig {

  public static final String LOGTAG = "KIWI_SDK_PP_GFC";
  public static final String GIFTCARD_ENDPOINT = "https://billing.service.example";
  public static final String GIFTCARD_REDEEM_ENDPOINT = "/api/1.0/subscription/giftcard";
}
