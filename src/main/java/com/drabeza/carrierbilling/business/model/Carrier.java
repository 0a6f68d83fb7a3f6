/*
 * Holds one carrier's settings as read from JSON, with @SerializedName giving the snake_case key
 * for each field. Plain getters and setters expose every field. Equality and hashing use only the
 * country code, numeric id and shortcode, so two records that differ in URLs or flags still count
 * as the same carrier. Being Serializable lets the whole record travel inside
 * CarrierBillingResponse's parcel.
 */
package com.drabeza.carrierbilling.business.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Carrier implements Serializable {

    /**
     * The key strings, not the Java field names, decide which JSON value fills each field, so
     * renaming a field leaves parsing as is while changing a key string changes what is read.
     */
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("name")
    private String carrierName;
    /**
     * A missing id key leaves this at 0, and that 0 still takes part in equals and hashCode.
     */
    @SerializedName("id")
    private int carrierId;
    @SerializedName("shortcode")
    private String shortcode;
    @SerializedName("url_terms")
    private String urlTerms;
    @SerializedName("lp_url")
    private String urlLandingPage;
    @SerializedName("unsubscribe_enabled")
    private boolean unsubscribeEnabled;
    @SerializedName("netsize_price_point")
    private String netsizePricePoint;
    @SerializedName("unsubscribe_url")
    private String unsubscribeUrl;
    @SerializedName("active")
    private boolean active;
    @SerializedName("restore_url")
    private String restoreUrl;
    @SerializedName("restore_in_webview")
    private boolean restoreInWebView;
    @SerializedName("msisdn_proxy_endpoint")
    private String msisdnProxyEndpoint;
    /**
     * Gson maps the JSON string to the enum constant of the same name, such as KIWI.
     */
    @SerializedName("carrier_detect_method")
    private CarrierDetectMethod carrierDetectMethod;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getUrlTerms() {
        return urlTerms;
    }

    public void setUrlTerms(String urlTerms) {
        this.urlTerms = urlTerms;
    }

    public String getUrlLandingPage() {
        return urlLandingPage;
    }

    public void setUrlLandingPage(String urlLandingPage) {
        this.urlLandingPage = urlLandingPage;
    }

    public boolean isUnsubscribeEnabled() {
        return unsubscribeEnabled;
    }

    public void setUnsubscribeEnabled(boolean unsubscribeEnabled) {
        this.unsubscribeEnabled = unsubscribeEnabled;
    }

    public String getNetsizePricePoint() {
        return netsizePricePoint;
    }

    public void setNetsizePricePoint(String netsizePricePoint) {
        this.netsizePricePoint = netsizePricePoint;
    }

    public String getUnsubscribeUrl() {
        return unsubscribeUrl;
    }

    public void setUnsubscribeUrl(String unsubscribeUrl) {
        this.unsubscribeUrl = unsubscribeUrl;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getRestoreUrl() {
        return restoreUrl;
    }

    public void setRestoreUrl(String restoreUrl) {
        this.restoreUrl = restoreUrl;
    }

    public boolean isRestoreInWebView() {
        return restoreInWebView;
    }

    public void setRestoreInWebView(boolean restoreInWebView) {
        this.restoreInWebView = restoreInWebView;
    }

    public String getMsisdnProxyEndpoint() {
        return msisdnProxyEndpoint;
    }

    public void setMsisdnProxyEndpoint(String msisdnProxyEndpoint) {
        this.msisdnProxyEndpoint = msisdnProxyEndpoint;
    }

    public CarrierDetectMethod getCarrierDetectMethod() {
        return carrierDetectMethod;
    }

    public void setCarrierDetectMethod(CarrierDetectMethod carrierDetectMethod) {
        this.carrierDetectMethod = carrierDetectMethod;
    }

    /**
     * Compares the same three fields that hashCode uses, which keeps equal carriers in the same
     * hash bucket; because the classes must match exactly, a subclass instance never equals a
     * plain Carrier.
     */
    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Carrier carrier = (Carrier) o;

        if (carrierId != carrier.carrierId) return false;
        // Null country codes are equal only to each other, never to a set value.
        if (countryCode != null ? !countryCode.equals(carrier.countryCode) : carrier.countryCode != null)
            return false;
        return shortcode != null ? shortcode.equals(carrier.shortcode) : carrier.shortcode == null;

    }

    /**
     * Folds country code, id and shortcode with multiplier 31, a null string counting as 0; for
     * example a null code, id 5 and a null shortcode give (0*31+5)*31+0 = 155.
     */
    @Override
    public int hashCode() {
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + carrierId;
        result = 31 * result + (shortcode != null ? shortcode.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field, including the URLs and the proxy endpoint, so anything that logs a
     * Carrier prints them all.
     */
    @Override
    public String toString() {
        return "Carrier{" +
                "countryCode='" + countryCode + '\'' +
                ", carrierName='" + carrierName + '\'' +
                ", carrierId=" + carrierId +
                ", shortcode='" + shortcode + '\'' +
                ", urlTerms='" + urlTerms + '\'' +
                ", urlLandingPage='" + urlLandingPage + '\'' +
                ", unsubscribeEnabled=" + unsubscribeEnabled +
                ", netsizePricePoint='" + netsizePricePoint + '\'' +
                ", unsubscribeUrl='" + unsubscribeUrl + '\'' +
                ", active=" + active +
                ", restoreUrl='" + restoreUrl + '\'' +
                ", restoreInWebView=" + restoreInWebView +
                ", msisdnProxyEndpoint='" + msisdnProxyEndpoint + '\'' +
                ", carrierDetectMethod=" + carrierDetectMethod +
                '}';
    }
}
