/*
 * Serializable request bean carrying the IP address that CountryDiscoveryService sends as the
 * ip_address query parameter.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class DiscoverCountryRequest implements Serializable {

    private String ipAddress;

    /**
     * Fluent setter that returns this, so the request can be built and passed inline in a single
     * expression.
     */
    public DiscoverCountryRequest withIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        return "DiscoverCountryRequest{" +
                "ipAddress='" + ipAddress + '\'' +
                '}';
    }
}
