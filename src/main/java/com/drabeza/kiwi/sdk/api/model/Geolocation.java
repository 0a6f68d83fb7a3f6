/*
 * Bean holding one country code, which stays null until the setter is called and is printed by
 * toString.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class Geolocation {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "Geolocation{" +
                "countryCode='" + countryCode + '\'' +
                '}';
    }
}
