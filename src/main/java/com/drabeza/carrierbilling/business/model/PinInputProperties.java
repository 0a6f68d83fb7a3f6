/*
 * Holds the look and mode of a PIN or gift-card entry dialog, filled from JSON through Gson and
 * kept Serializable. It covers an input type, background, title text, colour and size, hint,
 * button text, colours and size, a pin_input code and two text colours. inputType starts as PIN
 * from its field initializer. Neither constructor sets it, so only Gson or setInputType changes
 * it. Sizes are primitive int, so a missing key leaves 0, unlike the nullable Integer sizes in
 * PhoneInputProperties.
 */
package com.drabeza.carrierbilling.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinInputProperties implements Serializable {

  public static enum InputType {
    @SerializedName("GIFT_CARD") GIFT_CARD("GIFT_CARD"),
    @SerializedName("PIN") PIN("PIN");

    private final String id;
    InputType(String id) {
      this.id = id;
    }
  }

  /**
   * Gson uses the public no-argument constructor, so this PIN default stays in place when the JSON
   * has no input_type key.
   */
  @Expose
  @SerializedName("input_type")
  private InputType inputType = InputType.PIN;
  @Expose
  @SerializedName("dialog_background")
  private String dialogBackground;
  @Expose
  @SerializedName("dialog_title")
  private String dialogTitle;
  @Expose
  @SerializedName("dialog_title_color")
  private String dialogTitleColor;
  /**
   * Stays 0 when the key is missing, and that 0 cannot be told apart from an explicit zero in the
   * JSON. dialogButtonSize behaves the same way.
   */
  @Expose
  @SerializedName("dialog_title_size")
  private int dialogTitleSize;
  @Expose
  @SerializedName("dialog_hint")
  private String dialogHint;
  @Expose
  @SerializedName("dialog_button")
  private String dialogButton;
  @Expose
  @SerializedName("dialog_button_color")
  private String dialogButtonColor;
  @Expose
  @SerializedName("dialog_button_background")
  private String dialogButtonBackground;
  @Expose
  @SerializedName("dialog_button_size")
  private int dialogButtonSize;
  /**
   * The pin_input key lands in pinInputCode here, as it does in Country, while
   * PhoneInputProperties names the same key pinInput.
   */
  @Expose
  @SerializedName("pin_input")
  private String pinInputCode;
  @Expose
  @SerializedName("dialog_text_color")
  private String dialogTextColor;
  @Expose
  @SerializedName("dialog_edit_text_color")
  private String dialogEditTextColor;

  public PinInputProperties() {
  }

  /**
   * Sets twelve of the thirteen fields in declaration order. inputType keeps its PIN default, so a
   * dialog built here for gift-card input also needs setInputType.
   */
  public PinInputProperties(
      String dialogBackground, String dialogTitle, String dialogTitleColor,
      int dialogTitleSize, String dialogHint, String dialogButton, String dialogButtonColor,
      String dialogButtonBackground, int dialogButtonSize, String pinInputCode,
      String dialogTextColor, String dialogEditTextColor) {
    this.dialogBackground = dialogBackground;
    this.dialogTitle = dialogTitle;
    this.dialogTitleColor = dialogTitleColor;
    this.dialogTitleSize = dialogTitleSize;
    this.dialogHint = dialogHint;
    this.dialogButton = dialogButton;
    this.dialogButtonColor = dialogButtonColor;
    this.dialogButtonBackground = dialogButtonBackground;
    this.dialogButtonSize = dialogButtonSize;
    this.pinInputCode = pinInputCode;
    this.dialogTextColor = dialogTextColor;
    this.dialogEditTextColor = dialogEditTextColor;
  }

  public String getDialogBackground() {
    return dialogBackground;
  }

  public void setDialogBackground(String dialogBackground) {
    this.dialogBackground = dialogBackground;
  }

  public String getDialogTitle() {
    return dialogTitle;
  }

  public void setDialogTitle(String dialogTitle) {
    this.dialogTitle = dialogTitle;
  }

  public String getDialogTitleColor() {
    return dialogTitleColor;
  }

  public void setDialogTitleColor(String dialogTitleColor) {
    this.dialogTitleColor = dialogTitleColor;
  }

  public int getDialogTitleSize() {
    return dialogTitleSize;
  }

  public void setDialogTitleSize(int dialogTitleSize) {
    this.dialogTitleSize = dialogTitleSize;
  }

  public String getDialogHint() {
    return dialogHint;
  }

  public void setDialogHint(String dialogHint) {
    this.dialogHint = dialogHint;
  }

  public String getDialogButton() {
    return dialogButton;
  }

  public void setDialogButton(String dialogButton) {
    this.dialogButton = dialogButton;
  }

  public String getDialogButtonColor() {
    return dialogButtonColor;
  }

  public void setDialogButtonColor(String dialogButtonColor) {
    this.dialogButtonColor = dialogButtonColor;
  }

  public String getDialogButtonBackground() {
    return dialogButtonBackground;
  }

  public void setDialogButtonBackground(String dialogButtonBackground) {
    this.dialogButtonBackground = dialogButtonBackground;
  }

  public int getDialogButtonSize() {
    return dialogButtonSize;
  }

  public void setDialogButtonSize(int dialogButtonSize) {
    this.dialogButtonSize = dialogButtonSize;
  }

  public String getPinInputCode() {
    return pinInputCode;
  }

  public void setPinInputCode(String pinInputCode) {
    this.pinInputCode = pinInputCode;
  }

  public String getDialogTextColor() {
    return dialogTextColor;
  }

  public void setDialogTextColor(String dialogTextColor) {
    this.dialogTextColor = dialogTextColor;
  }

  public String getDialogEditTextColor() {
    return dialogEditTextColor;
  }

  public void setDialogEditTextColor(String dialogEditTextColor) {
    this.dialogEditTextColor = dialogEditTextColor;
  }

  public InputType getInputType() {
    return inputType;
  }

  /**
   * Accepts null, which replaces the PIN default, and getInputType then returns null.
   */
  public void setInputType(InputType inputType) {
    this.inputType = inputType;
  }
}
