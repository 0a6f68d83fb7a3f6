/*
 * Carries two color strings for the SDK's screens, mapped by Gson to the JSON keys "background"
 * and "spinner". Being Serializable, an instance can be stored in a Bundle or written with Java
 * serialization. The no-argument constructor leaves both fields null.
 */
package com.drabeza.carrierbilling.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkProperties implements Serializable {

    @SerializedName("background")
    @Expose
    private String backgroundColor;

    @SerializedName("spinner")
    @Expose
    private String spinnerColor;

    //region Constructors
    public SdkProperties() { }

    public SdkProperties(String backgroundColor, String spinnerColor) {
        this.backgroundColor = backgroundColor;
        this.spinnerColor = spinnerColor;
    }
    //endregion

    //region Getters & Setters
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getSpinnerColor() {
        return spinnerColor;
    }

    public void setSpinnerColor(String spinnerColor) {
        this.spinnerColor = spinnerColor;
    }
    //endregion
}
