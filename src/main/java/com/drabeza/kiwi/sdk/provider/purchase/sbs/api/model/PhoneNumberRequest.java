/*
 * Request for looking up the user's phone number. It holds a carrier, the requester's local time,
 * a proxy endpoint and a by-header flag, all set through chained with-methods that return this
 * instance.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Phone number request model
 */
public class PhoneNumberRequest {

    private Long carrierId;
    private Long requesterLocalTime;
    private String proxyEndpoint;
    /**
     * Has package-private access, unlike the private fields, so classes in this package can also
     * read or write it directly. It defaults to false.
     */
    boolean byHeader;

    public Long getCarrierId() {
        return carrierId;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getProxyEndpoint() {
        return proxyEndpoint;
    }

    public boolean isByHeader() {
        return byHeader;
    }

    public PhoneNumberRequest withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    public PhoneNumberRequest withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public PhoneNumberRequest withProxyEndpoint(String proxyEndpoint) {
        this.proxyEndpoint = proxyEndpoint;
        return this;
    }

    public PhoneNumberRequest withByHeader(boolean byHeader) {
        this.byHeader = byHeader;
        return this;
    }

    @Override
    public String toString() {
        return "PhoneNumberRequest{" +
                "carrierId=" + carrierId +
                ", requesterLocalTime=" + requesterLocalTime +
                ", proxyEndpoint=" + proxyEndpoint +
                '}';
    }
}
