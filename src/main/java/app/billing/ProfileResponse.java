/*
 * Holds the parsed JSON body of the full-profile endpoint: a user part and an account part, each
 * null when the body lacks it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * It is the full profile response returned by the Kiwi backend fetchFullProfile api endpoint
 */
@KeepGettersSetters
public class ProfileResponse {

  private UserProfileTO userProfile;

  /**
   * Account part; callers read it directly and treat null as missing account data.
   */
  private AccountProfileResponse accountProfile;

  public UserProfileTO getUserProfile() {
    return userProfile;
  }

  public void setUserProfile(UserProfileTO userProfile) {
    this.userProfile = userProfile;
  }

  public AccountProfileResponse getAccountProfile() {
    return accountProfile;
  }

  public void setAccountProfile(AccountProfileResponse accountProfile) {
    this.accountProfile = accountProfile;
  }

  @Override
  public String toString() {
    return "FullProfileResponseTO{" + "userProfile=" + userProfile + ", accountProfile=" + accountProfile + '}';
  }
}
