package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.net.URI;
import java.util.concurrent.Future;

/**
 * Member names are kept for ProGuard. The flow is to start it with startAuthenticationFlow, then
 * have a web view that catches URLs using getWebViewCallbackUrlScheme pass the callback to
 * parseAuthenticationResult.
 */
@Keep
@KeepClassMemberNames()
public interface KiwiAuthenticationUolManagement {

  /**
   * Method that should be used to identify which url scheme should be used after.
   *
   * @return the url scheme that will be used as the target callback for Uol's auth process
   */
  String getWebViewCallbackUrlScheme();

  /**
   * Starts a UOL authentication flow.
   *
   * @return the Future with the authentication order result.
   */
  Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow();

  /**
   * Perform a parse of the callback call after the user performs the auth in Uol's website.
   *
   * @param authCallbackUri the uri that will be called after the auth
   * @return a authentication flow model that will contains the login and tokens if the authUri has
   * logged the user
   */
  UolAuthenticationFlowResult parseAuthenticationResult(URI authCallbackUri);
}
