/*
 * Carries display settings for a phone-number entry screen, filled from JSON through Gson. There
 * is a background, then a colour, label and size for a country selector, a carrier selector, a
 * product selector and the msisdn field. A button group adds its own background, and a pin_input
 * code closes the list. Every field has @Expose and a snake_case @SerializedName, so renaming a
 * Java field does not change its JSON key. The class holds data only, with no logic, and
 * implements neither Serializable nor Parcelable.
 */
package com.drabeza.carrierbilling.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneInputProperties {

  /**
   * Colours and labels are kept as raw strings, and nothing in this class parses or checks them.
   */
  @Expose
  @SerializedName("background")
  private String background;
  /**
   * Each selector group follows the same colour, label and size trio under keys of the form
   * phone_input_select_<part>_color, _label and _size.
   */
  @Expose
  @SerializedName("phone_input_select_country_color")
  private String phoneInputSelectCountryColor;
  @Expose
  @SerializedName("phone_input_select_country_label")
  private String phoneInputSelectCountryLabel;
  /**
   * Sizes are Integer rather than int, so a key missing from the JSON leaves null instead of 0.
   * Unboxing such a null size into an int throws NullPointerException.
   */
  @Expose
  @SerializedName("phone_input_select_country_size")
  private Integer phoneInputSelectCountrySize;
  @Expose
  @SerializedName("phone_input_select_carrier_color")
  private String phoneInputSelectCarrierColor;
  @Expose
  @SerializedName("phone_input_select_carrier_label")
  private String phoneInputSelectCarrierLabel;
  @Expose
  @SerializedName("phone_input_select_carrier_size")
  private Integer phoneInputSelectCarrierSize;
  @Expose
  @SerializedName("phone_input_select_product_color")
  private String phoneInputSelectProductColor;
  @Expose
  @SerializedName("phone_input_select_product_label")
  private String phoneInputSelectProductLabel;
  @Expose
  @SerializedName("phone_input_select_product_size")
  private Integer phoneInputSelectProductSize;
  /**
   * The msisdn group uses the same trio under keys that start with phone_input_msisdn.
   */
  @Expose
  @SerializedName("phone_input_msisdn_color")
  private String phoneInputMsisdnColor;
  @Expose
  @SerializedName("phone_input_msisdn_label")
  private String phoneInputMsisdnLabel;
  @Expose
  @SerializedName("phone_input_msisdn_size")
  private Integer phoneInputMsisdnSize;
  /**
   * The button group has a background colour on top of its colour, label and size, giving four
   * keys instead of three.
   */
  @Expose
  @SerializedName("phone_input_button_background")
  private String phoneInputButtonBackground;
  @Expose
  @SerializedName("phone_input_button_color")
  private String phoneInputButtonColor;
  @Expose
  @SerializedName("phone_input_button_label")
  private String phoneInputButtonLabel;
  @Expose
  @SerializedName("phone_input_button_size")
  private Integer phoneInputButtonSize;
  /**
   * Maps the pin_input key, which Country and PinInputProperties read as pinInputCode.
   */
  @Expose
  @SerializedName("pin_input")
  private String pinInput;

  /**
   * Gson calls this no-argument constructor when it creates the object, then sets the fields from
   * the JSON.
   */
  public PhoneInputProperties() {
  }

  /**
   * Takes all eighteen values by position in field order. Neighbouring parameters often share a
   * type, such as two Strings and an Integer in each selector group, so swapped arguments still
   * compile and must be checked by eye.
   */
  public PhoneInputProperties(
      String background, String phoneInputSelectCountryColor,
      String phoneInputSelectCountryLabel, Integer phoneInputSelectCountrySize,
      String phoneInputSelectCarrierColor, String phoneInputSelectCarrierLabel,
      Integer phoneInputSelectCarrierSize, String phoneInputSelectProductColor,
      String phoneInputSelectProductLabel, Integer phoneInputSelectProductSize,
      String phoneInputMsisdnColor, String phoneInputMsisdnLabel, Integer phoneInputMsisdnSize,
      String phoneInputButtonBackground, String phoneInputButtonColor,
      String phoneInputButtonLabel, Integer phoneInputButtonSize, String pinInput) {
    this.background = background;
    this.phoneInputSelectCountryColor = phoneInputSelectCountryColor;
    this.phoneInputSelectCountryLabel = phoneInputSelectCountryLabel;
    this.phoneInputSelectCountrySize = phoneInputSelectCountrySize;
    this.phoneInputSelectCarrierColor = phoneInputSelectCarrierColor;
    this.phoneInputSelectCarrierLabel = phoneInputSelectCarrierLabel;
    this.phoneInputSelectCarrierSize = phoneInputSelectCarrierSize;
    this.phoneInputSelectProductColor = phoneInputSelectProductColor;
    this.phoneInputSelectProductLabel = phoneInputSelectProductLabel;
    this.phoneInputSelectProductSize = phoneInputSelectProductSize;
    this.phoneInputMsisdnColor = phoneInputMsisdnColor;
    this.phoneInputMsisdnLabel = phoneInputMsisdnLabel;
    this.phoneInputMsisdnSize = phoneInputMsisdnSize;
    this.phoneInputButtonBackground = phoneInputButtonBackground;
    this.phoneInputButtonColor = phoneInputButtonColor;
    this.phoneInputButtonLabel = phoneInputButtonLabel;
    this.phoneInputButtonSize = phoneInputButtonSize;
    this.pinInput = pinInput;
  }

  /**
   * Getters return stored values as they are, with no defaults, so any key absent from the JSON
   * comes back null.
   */
  public String getBackground() {
    return background;
  }

  public void setBackground(String background) {
    this.background = background;
  }

  public String getPhoneInputSelectCountryColor() {
    return phoneInputSelectCountryColor;
  }

  public void setPhoneInputSelectCountryColor(String phoneInputSelectCountryColor) {
    this.phoneInputSelectCountryColor = phoneInputSelectCountryColor;
  }

  public String getPhoneInputSelectCountryLabel() {
    return phoneInputSelectCountryLabel;
  }

  public void setPhoneInputSelectCountryLabel(String phoneInputSelectCountryLabel) {
    this.phoneInputSelectCountryLabel = phoneInputSelectCountryLabel;
  }

  /**
   * May return null, for example when the JSON had no phone_input_select_country_size key. The
   * other size getters behave the same way.
   */
  public Integer getPhoneInputSelectCountrySize() {
    return phoneInputSelectCountrySize;
  }

  public void setPhoneInputSelectCountrySize(Integer phoneInputSelectCountrySize) {
    this.phoneInputSelectCountrySize = phoneInputSelectCountrySize;
  }

  public String getPhoneInputSelectCarrierColor() {
    return phoneInputSelectCarrierColor;
  }

  public void setPhoneInputSelectCarrierColor(String phoneInputSelectCarrierColor) {
    this.phoneInputSelectCarrierColor = phoneInputSelectCarrierColor;
  }

  public String getPhoneInputSelectCarrierLabel() {
    return phoneInputSelectCarrierLabel;
  }

  public void setPhoneInputSelectCarrierLabel(String phoneInputSelectCarrierLabel) {
    this.phoneInputSelectCarrierLabel = phoneInputSelectCarrierLabel;
  }

  public Integer getPhoneInputSelectCarrierSize() {
    return phoneInputSelectCarrierSize;
  }

  public void setPhoneInputSelectCarrierSize(Integer phoneInputSelectCarrierSize) {
    this.phoneInputSelectCarrierSize = phoneInputSelectCarrierSize;
  }

  public String getPhoneInputSelectProductColor() {
    return phoneInputSelectProductColor;
  }

  public void setPhoneInputSelectProductColor(String phoneInputSelectProductColor) {
    this.phoneInputSelectProductColor = phoneInputSelectProductColor;
  }

  public String getPhoneInputSelectProductLabel() {
    return phoneInputSelectProductLabel;
  }

  public void setPhoneInputSelectProductLabel(String phoneInputSelectProductLabel) {
    this.phoneInputSelectProductLabel = phoneInputSelectProductLabel;
  }

  public Integer getPhoneInputSelectProductSize() {
    return phoneInputSelectProductSize;
  }

  public void setPhoneInputSelectProductSize(Integer phoneInputSelectProductSize) {
    this.phoneInputSelectProductSize = phoneInputSelectProductSize;
  }

  public String getPhoneInputMsisdnColor() {
    return phoneInputMsisdnColor;
  }

  public void setPhoneInputMsisdnColor(String phoneInputMsisdnColor) {
    this.phoneInputMsisdnColor = phoneInputMsisdnColor;
  }

  public String getPhoneInputMsisdnLabel() {
    return phoneInputMsisdnLabel;
  }

  public void setPhoneInputMsisdnLabel(String phoneInputMsisdnLabel) {
    this.phoneInputMsisdnLabel = phoneInputMsisdnLabel;
  }

  public Integer getPhoneInputMsisdnSize() {
    return phoneInputMsisdnSize;
  }

  public void setPhoneInputMsisdnSize(Integer phoneInputMsisdnSize) {
    this.phoneInputMsisdnSize = phoneInputMsisdnSize;
  }

  public String getPhoneInputButtonBackground() {
    return phoneInputButtonBackground;
  }

  public void setPhoneInputButtonBackground(String phoneInputButtonBackground) {
    this.phoneInputButtonBackground = phoneInputButtonBackground;
  }

  public String getPhoneInputButtonColor() {
    return phoneInputButtonColor;
  }

  public void setPhoneInputButtonColor(String phoneInputButtonColor) {
    this.phoneInputButtonColor = phoneInputButtonColor;
  }

  public String getPhoneInputButtonLabel() {
    return phoneInputButtonLabel;
  }

  public void setPhoneInputButtonLabel(String phoneInputButtonLabel) {
    this.phoneInputButtonLabel = phoneInputButtonLabel;
  }

  public Integer getPhoneInputButtonSize() {
    return phoneInputButtonSize;
  }

  public void setPhoneInputButtonSize(Integer phoneInputButtonSize) {
    this.phoneInputButtonSize = phoneInputButtonSize;
  }

  public String getPinInput() {
    return pinInput;
  }

  public void setPinInput(String pinInput) {
    this.pinInput = pinInput;
  }
}
