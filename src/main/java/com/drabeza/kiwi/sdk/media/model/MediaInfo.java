/*
 * Mutable holder for three strings describing install media: campaign id, campaign network and raw
 * text. Each field has a plain setter and a with* method that sets it and returns this for
 * chaining. The equals, hashCode and toString methods cover the same three fields and treat null
 * as a value.
 */
package com.drabeza.kiwi.sdk.media.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Wrapper for Media Information.
 * <p/>
 * Holds media specific information for the SDK.
 */
@Keep
public class MediaInfo {

    private String campaignId;

    private String campaignNetwork;

    /**
     * The raw string value for the media information.
     */
    private String raw;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignNetwork() {
        return campaignNetwork;
    }

    public void setCampaignNetwork(String campaignNetwork) {
        this.campaignNetwork = campaignNetwork;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    /**
     * Changes this instance rather than a copy, so new
     * MediaInfo().withCampaignId("c1").withCampaignNetwork("n1") yields one object with both
     * fields set.
     */
    public MediaInfo withCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public MediaInfo withCampaignNetwork(String campaignNetwork) {
        this.campaignNetwork = campaignNetwork;
        return this;
    }

    public MediaInfo withRawMediaInformation(String rawMediaInformation) {
        this.raw = rawMediaInformation;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain MediaInfo.
        if (o == null || getClass() != o.getClass()) return false;

        MediaInfo that = (MediaInfo) o;

        if (campaignId != null ? !campaignId.equals(that.campaignId) : that.campaignId != null)
            return false;
        if (campaignNetwork != null ? !campaignNetwork.equals(that.campaignNetwork) : that.campaignNetwork != null)
            return false;
        if (raw != null ? !raw.equals(that.raw) : that.raw != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field: with every field null the hash is 0, and with only raw
        // set it is raw.hashCode(), since 31*0 stays 0.
        int result = campaignId != null ? campaignId.hashCode() : 0;
        result = 31 * result + (campaignNetwork != null ? campaignNetwork.hashCode() : 0);
        result = 31 * result + (raw != null ? raw.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, e.g. campaignId='null'.
        return "MediaInformation{" +
                "campaignId='" + campaignId + '\'' +
                ", campaignNetwork='" + campaignNetwork + '\'' +
                ", raw='" + raw + '\'' +
                '}';
    }
}
