package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Postal address of an SBT profile, sent in profile updates and read back with the profile. Every
 * field may be null.
 */
@Keep
@KeepClassMemberNames
public class SbtAddressInfo {

    private String street;
    private String number;
    private String complement;
    private String neighborhood;
    private String city;
    private String state;
    /**
     * Kept as text, so leading zeros and separators in the code survive.
     */
    private String zipCode;

    /**
     * Starts with every field null; set only the parts of the address that are known.
     */
    public SbtAddressInfo() {
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * A null field prints as the word null inside quotes, for example street='null', so absent and
     * literal values look alike.
     */
    @Override
    public String toString() {
        return "SbtAddressInfo{" +
                "street='" + street + '\'' +
                ", number='" + number + '\'' +
                ", complement='" + complement + '\'' +
                ", neighborhood='" + neighborhood + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }
}
