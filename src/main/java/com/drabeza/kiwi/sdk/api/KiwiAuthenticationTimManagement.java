package com.drabeza.kiwi.sdk.api;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.net.URI;
import java.util.concurrent.Future;

/**
 * Member names are kept for ProGuard. The flow is to call startAuth with a scheme, let the user
 * authenticate on the web, then hand the returned callback URI to parseAuthResult.
 */
@Keep
@KeepClassMemberNames
public interface KiwiAuthenticationTimManagement {

  /**
   * Perform a parse of the callback call after the user performs the auth in TIM's website.
   *
   * @param authCallbackUri the uri that will be called after the auth
   * @return a authentication flow model that will contains the login and tokens if the authUri has
   * logged the user
   */
  @NonNull
  TimAuthenticationFlowResult parseAuthResult(URI authCallbackUri);

  /**
   * Starts a TIM authentication for the given MSISDN.
   *
   * @param MSISDN the user's msisdn
   * @param acceptanceUriScheme String containing the uri scheme that will be used as a target after
   * the user has been authenticated.
   * @return the Future with the authentication order result.
   */
  Future<TimStartAuthenticationResponse> startAuth(long MSISDN, @NonNull String acceptanceUriScheme);

  /**
   * Method that should be used to identify which uriScheme should be used after.
   *
   * @return the uriScheme that will be used as the target callback for tim's auth process
   */
  String uriScheme();

}
