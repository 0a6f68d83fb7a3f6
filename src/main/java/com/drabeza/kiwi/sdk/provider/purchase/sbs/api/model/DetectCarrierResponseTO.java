/*
 * Transport form of a carrier detection result. It has the same four fields and chained
 * with-methods as DetectCarrierResponse but its own nested Status, so the two enums are separate
 * types even where their value names match.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Transport object for the DetectCarrier operation
 */
public class DetectCarrierResponseTO {

    private Long carrierId;
    private String carrierName;
    private Status status;
    private String description;

    public Long getCarrierId() {
        return carrierId;
    }

    public DetectCarrierResponseTO withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public DetectCarrierResponseTO withCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public DetectCarrierResponseTO withStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DetectCarrierResponseTO withDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, and an unset field prints as null.
        return "DetectCarrierResponseTO{" +
                "carrierId=" + carrierId +
                ", carrierName=" + carrierName +
                ", status=" + status +
                ", description=" + description +
                '}';
    }

    /**
     * Adds CLIENT_ERROR to the three values of DetectCarrierResponse.Status. toString prints the
     * constant's own name, for example status=CLIENT_ERROR.
     */
    public enum Status {
        SUCCESS,
        NOT_FOUND,
        ERROR,
        CLIENT_ERROR
    }
}
