/*
 * Serializable bean that receives the unmarshalled JSON of the country-discovery call. Its
 * geolocation and echoed IP address are passed straight to the discovery listener's onSuccess.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.Geolocation;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class DiscoverCountryResponse implements Serializable {

    private Geolocation geolocation;

    private String ipAddress;

    public DiscoverCountryResponse() {
    }

    public Geolocation getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
