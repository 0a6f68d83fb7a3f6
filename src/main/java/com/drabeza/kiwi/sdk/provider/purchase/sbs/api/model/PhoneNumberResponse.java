/*
 * Answer to a phone number lookup: the number as a Long, a status and a message. The status and
 * the message are set by chained with-methods.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Phone number response model
 */
public class PhoneNumberResponse {

    private Long phoneNumber;
    private Status status;
    private String message;

    public Long getPhoneNumber() {
        return phoneNumber;
    }

    public Status getStatus() {
        return status;
    }

    public PhoneNumberResponse withStatus(Status status) {
        this.status = status;
        return this;
    }

    public PhoneNumberResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Only the message is quoted, so an empty response prints phoneNumber=null, status=null,
        // message='null'.
        return "PhoneNumberResponse{" +
                "phoneNumber=" + phoneNumber +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    public enum Status {
        SUCCESS,
        NOT_FOUND,
        UNKNOWN_ERROR,
        CLIENT_ERROR
    }
}
