/*
 * Holds an account's UUID, identity pool identifier, subscriptions and nested context maps. It is
 * built either empty for the setters to fill or from an SDK AccountProfile. Identity rests on the
 * UUID alone: equals and hashCode ignore every other field. Two objects for the same account with
 * different subscriptions therefore compare equal, and a set keeps only one of them.
 */
package com.drabeza.carrierbilling.business.model;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Representation of a Kiwi account.
 */
public class KiwiAccount implements Serializable {

  /**
   * Fixed at 1 so that data serialized earlier can still be read back while the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = 1L;

  private UUID accountUUID;
  private String identityPoolIdentifier;
  private Set<Subscription> subscriptions;
  private Map<String, Map<String, String>> context;


  public KiwiAccount() {
  }

  /**
   * Throws IllegalArgumentException when the profile has no account info, because the UUID and
   * pool identifier come only from there. Subscriptions and context are taken from the profile
   * exactly as it returns them, null included.
   */
  public KiwiAccount(@NonNull AccountProfile accountProfile) {
    if (accountProfile.getAccountInfo() != null) {
      this.accountUUID = accountProfile.getAccountInfo().getAccountUUID();
      this.identityPoolIdentifier = accountProfile.getAccountInfo().getIdentityPoolIdentifier();
    } else {
      throw new IllegalArgumentException("AccountInfo cannot be null");
    }
    this.subscriptions = accountProfile.getSubscriptions();
    this.context = accountProfile.getContext();
  }

  public UUID getAccountUUID() {
    return accountUUID;
  }

  public void setAccountUUID(UUID accountUUID) {
    this.accountUUID = accountUUID;
  }

  public String getIdentityPoolIdentifier() {
    return identityPoolIdentifier;
  }

  public void setIdentityPoolIdentifier(String identityPoolIdentifier) {
    this.identityPoolIdentifier = identityPoolIdentifier;
  }

  public Set<Subscription> getSubscriptions() {
    return subscriptions;
  }

  public void setSubscriptions(Set<Subscription> subscriptions) {
    this.subscriptions = subscriptions;
  }

  public Map<String, Map<String, String>> getContext() {
    return context;
  }

  public void setContext(Map<String, Map<String, String>> context) {
    this.context = context;
  }

  /**
   * Two accounts whose UUIDs are both null count as equal, and both hash to 0.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    KiwiAccount that = (KiwiAccount) o;

    return !(accountUUID != null ? !accountUUID.equals(that.accountUUID) : that.accountUUID != null);
  }

  @Override
  public int hashCode() {
    return accountUUID != null ? accountUUID.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "KiwiAccount{" +
        "accountUUID=" + accountUUID +
        ", identityPoolIdentifier='" + identityPoolIdentifier + '\'' +
        ", subscriptions=" + subscriptions +
        ", context=" + context +
        '}';
  }
}
