/*
 * Collects everything one carrier billing flow needs, from phone number and SKU to carrier,
 * country, settings and the subscription, restore and cancel URLs. It is built by chaining with*
 * and set* calls that each return this. It can cross Android component boundaries as a Parcelable,
 * where writeToParcel and the Parcel constructor must list fields in the same order, or through
 * Java serialization.
 */
package com.drabeza.carrierbilling.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarrierBillingResponse implements Serializable, Parcelable {

    /**
     * Boxed Long so that an unset number stays null; writeValue and readValue keep that null
     * across a parcel.
     */
    private Long mMsisdn;
    private String mKiwiSku;
    private String mKiwiApplicationId;
    private String mUserId;
    private SdkProperties mSdkProperties;
    private Carrier mCarrier;
    private String mSubscriptionUrl;
    private String mRestorationUrl;
    private String mCancellationUrl;
    private PinInputProperties mPinInputProperties;
    private Country mCountry;

    /**
     * Needed alongside the protected Parcel constructor so callers can start with an empty
     * response and fill it through the chained setters.
     */
    public CarrierBillingResponse() { }

    @SuppressWarnings("unused")
    public Long getMsisdn() {
        return mMsisdn;
    }

    public CarrierBillingResponse withMsisdn(Long mMsisdn) {
        this.mMsisdn = mMsisdn;
        return this;
    }

    @SuppressWarnings("unused")
    public String getKiwiSku() {
        return mKiwiSku;
    }

    public CarrierBillingResponse withKiwiSku(String kiwiSku) {
        mKiwiSku = kiwiSku;
        return this;
    }

    @SuppressWarnings("unused")
    public String getKiwiApplicationId() {
        return mKiwiApplicationId;
    }

    public CarrierBillingResponse withKiwiApplicationId(String mKiwiApplicationId) {
        this.mKiwiApplicationId = mKiwiApplicationId;
        return this;
    }

    @SuppressWarnings("unused")
    public String getUserId() {
        return mUserId;
    }

    public CarrierBillingResponse withUserId(String userId) {
        mUserId = userId;
        return this;
    }

    @SuppressWarnings("unused")
    public SdkProperties getSdkProperties() {
        return mSdkProperties;
    }

    public CarrierBillingResponse withSdkProperties(SdkProperties sdkProperties) {
        this.mSdkProperties = sdkProperties;
        return this;
    }

    @SuppressWarnings("unused")
    public Carrier getCarrier() {
        return mCarrier;
    }

    public CarrierBillingResponse withCarrier(Carrier carrier) {
        mCarrier = carrier;
        return this;
    }

    public String getSubscriptionUrl() {
        return mSubscriptionUrl;
    }

    public CarrierBillingResponse withSubscriptionUrl(String mSubscriptionUrl) {
        this.mSubscriptionUrl = mSubscriptionUrl;
        return this;
    }

    @SuppressWarnings("unused")
    public String getRestorationUrl() {
        return mRestorationUrl;
    }

    /**
     * Named set* unlike the with* methods, but it likewise returns this for chaining.
     */
    public CarrierBillingResponse setRestorationUrl(String mRestorationUrl) {
        this.mRestorationUrl = mRestorationUrl;
        return this;
    }

    public String getCancellationUrl() {
        return mCancellationUrl;
    }

    /**
     * Spelled setCancelationUrl, yet it stores mCancellationUrl, which getCancellationUrl reads
     * back.
     */
    public CarrierBillingResponse setCancelationUrl(String mCancellationUrl) {
        this.mCancellationUrl = mCancellationUrl;
        return this;
    }

    public PinInputProperties getPinInputProperties() {
        return mPinInputProperties;
    }

    public CarrierBillingResponse setPinInputProperties(PinInputProperties pinInputProperties) {
        this.mPinInputProperties = pinInputProperties;
        return this;
    }

    @SuppressWarnings("unused")
    public Country getCountry() {
        return mCountry;
    }

    public CarrierBillingResponse withCountry(Country country) {
        mCountry = country;
        return this;
    }

    /**
     * Zero, meaning the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values; the nested settings and the carrier go through writeSerializable, so
     * their classes must implement Serializable, as Carrier does. Adding a field means adding it
     * here and at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mMsisdn);
        dest.writeString(this.mKiwiSku);
        dest.writeString(this.mKiwiApplicationId);
        dest.writeString(this.mUserId);
        dest.writeSerializable(this.mSdkProperties);
        dest.writeSerializable(this.mPinInputProperties);
        dest.writeSerializable(this.mCarrier);
        dest.writeString(this.mSubscriptionUrl);
        dest.writeString(this.mRestorationUrl);
        dest.writeString(this.mCancellationUrl);
    }

    protected CarrierBillingResponse(Parcel in) {
        // Reads back in exactly writeToParcel's order; any mismatch shifts every later read onto
        // the wrong value.
        this.mMsisdn = (Long) in.readValue(Long.class.getClassLoader());
        this.mKiwiSku = in.readString();
        this.mKiwiApplicationId = in.readString();
        this.mUserId = in.readString();
        this.mSdkProperties = (SdkProperties) in.readSerializable();
        this.mPinInputProperties = (PinInputProperties) in.readSerializable();
        this.mCarrier = (Carrier) in.readSerializable();
        this.mSubscriptionUrl = in.readString();
        this.mRestorationUrl = in.readString();
        this.mCancellationUrl = in.readString();
    }

    /**
     * Android's unmarshalling entry point, used when an Intent or Bundle rebuilds this object.
     */
    public static final Creator<CarrierBillingResponse> CREATOR = new Creator<CarrierBillingResponse>() {
        @Override
        public CarrierBillingResponse createFromParcel(Parcel source) {
            return new CarrierBillingResponse(source);
        }

        @Override
        public CarrierBillingResponse[] newArray(int size) {
            return new CarrierBillingResponse[size];
        }
    };
}
