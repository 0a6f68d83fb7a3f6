/*
 * Assembles a gift-card subscription request from a redemption code, plus the account, user and
 * media-session details that helper classes pull from the given SDK instance.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.util;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiAccountHelper;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiMediaTrackHelper;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;

public class GiftCardRequestBuilder {

  public static GiftCardCreateSubscriptionRequest buildFrom(String giftCardCode,
      KiwiSDK kiwiSDK) {

    UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);

    AccountProfile accountProfile = KiwiAccountHelper.retrieveAccountProfile(kiwiSDK);

    GiftCardCreateSubscriptionRequest request = new GiftCardCreateSubscriptionRequest();
    // Either lookup may come back null, and then its fields are left unset rather than failing the
    // build.
    if (accountProfile != null) {
      request.setAccountUuid(accountProfile.getAccountInfo().getAccountUUID());
    }

    if (userInfo != null) {
      request.setAppInstallId(userInfo.getAppInstallId());
      request.setUserId(userInfo.getUserId());
    }

    // Media info is set without a null check, so the request carries whatever the helper returns.
    request.setSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));

    request.setGiftCardCode(giftCardCode);
    return request;
  }

}
