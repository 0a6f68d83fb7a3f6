/*
 * Carries the promocode, install id and user id that PromocodeValidator copies into query
 * parameters. The with-methods return the same instance for chaining, next to plain getters and
 * setters.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Represents a object used to send a promocode to the server to be validated
 */
@KeepGettersSetters
public class PromocodeRequest {

  private String promocode;
  private String appInstallId;
  private String userId;

  /**
   * Returns this, so a request can be built in one expression, as PromocodeValidator does.
   */
  public PromocodeRequest withPromocode(String promocode) {
    this.promocode = promocode;
    return this;
  }

  public PromocodeRequest withAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
    return this;
  }

  public PromocodeRequest withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public String getPromocode() {
    return promocode;
  }

  public void setPromocode(String promocode) {
    this.promocode = promocode;
  }

  public String getAppInstallId() {
    return appInstallId;
  }

  public void setAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
