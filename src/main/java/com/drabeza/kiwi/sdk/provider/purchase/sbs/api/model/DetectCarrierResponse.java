/*
 * Result of carrier detection: a carrier id and name, one of three statuses and a description,
 * filled by chaining with-methods that return this instance. This Status has three values, while
 * the one in DetectCarrierResponseTO adds CLIENT_ERROR. A conversion by name such as
 * Status.valueOf would therefore throw IllegalArgumentException for CLIENT_ERROR.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Response for the DetectCarrier operation
 */
public class DetectCarrierResponse {

    private Long carrierId;
    private String carrierName;
    private Status status;
    private String description;

    public Long getCarrierId() {
        return carrierId;
    }

    public DetectCarrierResponse withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public DetectCarrierResponse withCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public DetectCarrierResponse withStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DetectCarrierResponse withDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        return "DetectCarrierResponse{" +
                "carrierId=" + carrierId +
                ", carrierName=" + carrierName +
                ", status=" + status +
                ", description=" + description +
                '}';
    }

    /**
     * Three outcomes; a null status means none was set.
     */
    public enum Status {
        SUCCESS,
        NOT_FOUND,
        ERROR
    }
}
