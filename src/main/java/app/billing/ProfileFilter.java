package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * List of <strong>filters</strong> that is sent (as the "q" query parameter) in order to fetch one or more directives
 * at once from the BackOffice.
 */
@KeepGettersSetters
public enum ProfileFilter {

  /**
   * It means you may want to fetch an entire profile
   */
  ALL,

  /**
   * It means you may want to fetch all the user information
   */
  USER_ALL,

  /**
   * It means you may want to fetch only the user related information
   */
  USER_INFO,

  /**
   * It means you may want to fetch the user subscriptions
   */
  USER_SUBSCRIPTIONS,

  /**
   * It means you may want to fetch only shared settings
   */
  SHARED_SETTINGS,

  /**
   * It means you may want to fetch only private settings
   */
  PRIVATE_SETTINGS,

  /**
   * It means you may want to fetch the scenario information
   */
  SCENARIO,

  /**
   * It means you may want to fetch all account parts
   */
  ACCOUNT_ALL,

  /**
   * It means you may want to fetch account subscriptions
   */
  ACCOUNT_SUBSCRIPTIONS,

  /**
   * It means you may want to fetch account context
   */
  ACCOUNT_CONTEXT
}
