/*
 * Pairs an msisdn stored as a Long with an optional carrier id, and can be passed through Java
 * serialization.
 */
package com.drabeza.carrierbilling.business.model;

import java.io.Serializable;

public class MsisdnData implements Serializable {

  private Long msisdn;
  private Long carrierId;

  public MsisdnData() {}

  public MsisdnData(Long msisdn) {
    this.msisdn = msisdn;
  }

  /**
   * Boxed Longs let either value stay null, and the one-argument constructor leaves carrierId
   * null.
   */
  public MsisdnData(Long msisdn, Long carrierId) {
    this.msisdn = msisdn;
    this.carrierId = carrierId;
  }

  public Long getMsisdn() {
    return msisdn;
  }

  public void setMsisdn(Long msisdn) {
    this.msisdn = msisdn;
  }

  public Long getCarrierId() {
    return carrierId;
  }

  public void setCarrierId(Long carrierId) {
    this.carrierId = carrierId;
  }

  /**
   * Equality and hashing use only msisdn, so the same number with carrier ids 1 and 2 compares
   * equal and a set keeps just one of them.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MsisdnData that = (MsisdnData) o;

    return msisdn.equals(that.msisdn);

  }

  @Override
  public int hashCode() {
    return msisdn.hashCode();
  }

  @Override
  public String toString() {
    return "MsisdnData{" +
        "msisdn=" + msisdn +
        ", carrierId=" + carrierId +
        '}';
  }
}
