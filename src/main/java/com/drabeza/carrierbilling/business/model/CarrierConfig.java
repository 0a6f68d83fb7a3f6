/*
 * Groups the whole remote carrier setup: lists of countries, carriers, per-carrier SKU entries,
 * PIN dialog settings and phone-input settings, plus one shared SDK settings object. It has no
 * logic. The accessors return the stored lists themselves, so changes made through a getter change
 * this config.
 */
package com.drabeza.carrierbilling.business.model;

import java.util.ArrayList;

public class CarrierConfig {
    /**
     * Null until assigned, since no constructor creates the lists.
     */
    private ArrayList<Country> countries;
    private ArrayList<Carrier> carriers;
    /**
     * Named configs but exposed as getCarrierConfigItems and setCarrierConfigItems; the snake_case
     * names below likewise differ from their accessors.
     */
    private ArrayList<CarrierConfigItem> configs;
    private SdkProperties sdk_properties;
    /**
     * Holds PinInputProperties despite the dialog name.
     */
    private ArrayList<PinInputProperties> dialog_properties;
    private ArrayList<PhoneInputProperties> phone_input_properties;


    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public ArrayList<Carrier> getCarriers() {
        return carriers;
    }

    public void setCarriers(ArrayList<Carrier> carriers) {
        this.carriers = carriers;
    }

    public ArrayList<CarrierConfigItem> getCarrierConfigItems() {
        return configs;
    }

    public void setCarrierConfigItems(ArrayList<CarrierConfigItem> carrierConfigItems) {
        this.configs = carrierConfigItems;
    }

    public SdkProperties getSDKProperties() {
        return sdk_properties;
    }

    public void setSdkProperties(final SdkProperties sdkProperties){
        this.sdk_properties = sdkProperties;
    }

    public ArrayList<PinInputProperties> getDialogProperties() {
        return dialog_properties;
    }

    public void setDialogProperties(final ArrayList<PinInputProperties> dialog_properties){
        this.dialog_properties = dialog_properties;
    }
    public ArrayList<PhoneInputProperties> getPhoneInputProperties() {
        return phone_input_properties;
    }

    public void setPhoneInputProperties(final ArrayList<PhoneInputProperties> phoneInputProperties){
        this.phone_input_properties = phoneInputProperties;
    }


}
