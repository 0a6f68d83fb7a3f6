/*
 * Describes one purchasable entry: a SKU offered through a given carrier id in a country, with a
 * label, a description, and active, gift-card and Play Store flags read from the JSON keys named
 * by @SerializedName. Equality treats entries with the same SKU and carrier id as one, whatever
 * their other fields. The item can be parcelled field by field or serialized, and the Parcel
 * constructor must read in writeToParcel's order.
 */
package com.drabeza.carrierbilling.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarrierConfigItem implements Serializable, Parcelable {

    /**
     * Declared explicitly because the protected Parcel constructor would otherwise remove the
     * implicit no-argument one.
     */
    public CarrierConfigItem(){
    }

    @SerializedName("sku")
    private String skuKiwi;
    @SerializedName("carrier_id")
    private int carrierId;
    @SerializedName("label")
    private String label;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("active")
    private boolean active;
    /**
     * These two keys are camelCase unlike the others, so the JSON must spell them isGiftCard and
     * isPlayStore exactly.
     */
    @SerializedName("isGiftCard")
    private boolean isGiftCard;
    @SerializedName("isPlayStore")
    private boolean isPlayStore;
    /**
     * Exposed as getConfigDescription and setConfigDescription.
     */
    @SerializedName("desc")
    private String desc;

    public String getSkuKiwi() {
        return skuKiwi;
    }

    public void setSkuKiwi(String sku) {
        this.skuKiwi = sku;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isGiftCard() {
        return isGiftCard;
    }

    public void setGiftCard(boolean giftCard) {
        isGiftCard = giftCard;
    }

    public boolean isPlayStore() {
        return isPlayStore;
    }

    public void setPlayStore(boolean playStore) {
        isPlayStore = playStore;
    }

    public String getConfigDescription() {
        return desc;
    }

    public void setConfigDescription(final String description) {
        this.desc = description;
    }

    /**
     * Matches on carrierId and skuKiwi only, the same pair that hashCode folds; a null SKU equals
     * only another null SKU.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarrierConfigItem that = (CarrierConfigItem) o;

        if (carrierId != that.carrierId) return false;
        return skuKiwi != null ? skuKiwi.equals(that.skuKiwi) : that.skuKiwi == null;

    }

    /**
     * The SKU hash times 31 plus the carrier id, a null SKU counting as 0; a null SKU with id 3
     * gives 0*31+3 = 3.
     */
    @Override
    public int hashCode() {
        int result = skuKiwi != null ? skuKiwi.hashCode() : 0;
        result = 31 * result + carrierId;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CarrierConfigItem{");
        sb.append("skuKiwi='").append(skuKiwi).append('\'');
        sb.append(", carrierId=").append(carrierId);
        sb.append(", label='").append(label).append('\'');
        sb.append(", countryCode='").append(countryCode).append('\'');
        sb.append(", active=").append(active);
        sb.append(", isGiftCard=").append(isGiftCard);
        sb.append(", isPlayStore=").append(isPlayStore);
        sb.append(", desc='").append(desc).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte each, 1 for true and 0 for false, and are read back as true for
     * any non-zero byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuKiwi);
        dest.writeInt(this.carrierId);
        dest.writeString(this.label);
        dest.writeString(this.countryCode);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGiftCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayStore ? (byte) 1 : (byte) 0);
        dest.writeString(this.desc);
    }

    /**
     * Must read the strings, the int, the three flag bytes and the description in exactly that
     * sequence.
     */
    protected CarrierConfigItem(Parcel in) {
        this.skuKiwi = in.readString();
        this.carrierId = in.readInt();
        this.label = in.readString();
        this.countryCode = in.readString();
        this.active = in.readByte() != 0;
        this.isGiftCard = in.readByte() != 0;
        this.isPlayStore = in.readByte() != 0;
        this.desc = in.readString();
    }

    /**
     * Used by Android to rebuild items from a Parcel, for example when they are passed in a
     * Bundle.
     */
    public static final Creator<CarrierConfigItem> CREATOR = new Creator<CarrierConfigItem>() {
        @Override
        public CarrierConfigItem createFromParcel(Parcel source) {
            return new CarrierConfigItem(source);
        }

        @Override
        public CarrierConfigItem[] newArray(int size) {
            return new CarrierConfigItem[size];
        }
    };
}
