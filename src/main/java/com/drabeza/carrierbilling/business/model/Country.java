/*
 * Holds one country's settings: name, code, ddi, pin-input code, gift-card support and URL, and a
 * carrier-billing switch. It can be sent as an Android Parcel or through Java serialization. Gson
 * maps the last four fields from snake_case keys through @SerializedName. The first three carry no
 * @Expose, so a Gson set to honour only exposed fields leaves them unset. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, because a Parcel stores values
 * without field names.
 */
package com.drabeza.carrierbilling.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable, Parcelable {
  private String name;
  private String code;
  private String ddi;
  /**
   * Mapped from the JSON key pin_input, the same key that PhoneInputProperties and
   * PinInputProperties read.
   */
  @Expose
  @SerializedName("pin_input")
  private String pinInputCode;
  @Expose
  @SerializedName("support_gift_card")
  private boolean supportsGiftCard;
  @Expose
  @SerializedName("gift_card_url")
  private String giftCardUrl;
  @Expose
  @SerializedName("disable_carrier_billing")
  private boolean disableCarrierBilling;

  public Country() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getDdi() {
    return ddi;
  }

  public void setDdi(String ddi) {
    this.ddi = ddi;
  }

  public String getPinInputCode() {
    return pinInputCode;
  }

  public void setPinInputCode(String pinInputCode) {
    this.pinInputCode = pinInputCode;
  }

  public boolean isSupportsGiftCard() {
    return supportsGiftCard;
  }

  /**
   * Unlike the other setters here, the two gift-card setters return this so calls can chain, as in
   * new Country().setSupportsGiftCard(true).setGiftCardUrl(url).
   */
  public Country setSupportsGiftCard(boolean supportsGiftCard) {
    this.supportsGiftCard = supportsGiftCard;
    return this;
  }

  public String getGiftCardUrl() {
    return giftCardUrl;
  }

  public Country setGiftCardUrl(String giftCardUrl) {
    this.giftCardUrl = giftCardUrl;
    return this;
  }

  public boolean isDisableCarrierBilling() {
    return disableCarrierBilling;
  }

  public void setDisableCarrierBilling(boolean disableCarrierBilling) {
    this.disableCarrierBilling = disableCarrierBilling;
  }

  /**
   * Compares all seven fields, and two null strings count as equal, so two Country objects built
   * with the no-argument constructor are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Country country = (Country) o;

    if (supportsGiftCard != country.supportsGiftCard) return false;
    if (name != null ? !name.equals(country.name) : country.name != null) return false;
    if (code != null ? !code.equals(country.code) : country.code != null) return false;
    if (ddi != null ? !ddi.equals(country.ddi) : country.ddi != null) return false;
    if (pinInputCode != null ? !pinInputCode.equals(country.pinInputCode) : country.pinInputCode != null) return false;
    if (giftCardUrl != null ? !giftCardUrl.equals(country.giftCardUrl) : country.giftCardUrl != null) return false;
    return disableCarrierBilling == country.disableCarrierBilling;
  }

  /**
   * Mixes the same seven fields as equals with the usual multiplier 31, so equal objects hash
   * alike. A boolean adds 1 or 0 and a null string adds 0.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (code != null ? code.hashCode() : 0);
    result = 31 * result + (ddi != null ? ddi.hashCode() : 0);
    result = 31 * result + (pinInputCode != null ? pinInputCode.hashCode() : 0);
    result = 31 * result + (supportsGiftCard ? 1 : 0);
    result = 31 * result + (giftCardUrl != null ? giftCardUrl.hashCode() : 0);
    result = 31 * result + (disableCarrierBilling ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Country{");
    sb.append("name='").append(name).append('\'');
    sb.append(", code='").append(code).append('\'');
    sb.append(", ddi='").append(ddi).append('\'');
    sb.append(", pinInputCode='").append(pinInputCode).append('\'');
    sb.append(", supportsGiftCard=").append(supportsGiftCard);
    sb.append(", giftCardUrl='").append(giftCardUrl).append('\'');
    sb.append(", disableCarrierBilling=").append(disableCarrierBilling);
    sb.append('}');
    return sb.toString();
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Each boolean goes out as one byte, 1 for true and 0 for false, which the reading side tests
   * against zero. A new field must be written here and read in the Parcel constructor at the same
   * position, or every later value is read into the wrong field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.code);
    dest.writeString(this.ddi);
    dest.writeString(this.pinInputCode);
    dest.writeByte(this.supportsGiftCard ? (byte) 1 : (byte) 0);
    dest.writeString(this.giftCardUrl);
    dest.writeByte(this.disableCarrierBilling ? (byte) 1 : (byte) 0);
  }

  /**
   * Reads values back in writeToParcel order, and any nonzero byte becomes true.
   */
  protected Country(Parcel in) {
    this.name = in.readString();
    this.code = in.readString();
    this.ddi = in.readString();
    this.pinInputCode = in.readString();
    this.supportsGiftCard = in.readByte() != 0;
    this.giftCardUrl = in.readString();
    this.disableCarrierBilling = in.readByte() != 0;
  }

  /**
   * Android finds this field by the name CREATOR and uses it to rebuild single Country objects and
   * arrays from a Parcel.
   */
  public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
    @Override
    public Country createFromParcel(Parcel source) {
      return new Country(source);
    }

    @Override
    public Country[] newArray(int size) {
      return new Country[size];
    }
  };
}
