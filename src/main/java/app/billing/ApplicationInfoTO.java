/*
 * Mutable bean pairing a Boolean validity flag with a string of application data, exposed only
 * through plain getters and setters.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class ApplicationInfoTO {

    /**
     * Boxed Boolean, so an unset flag reads as null rather than false.
     */
    private Boolean valid;
    private String applicationData;

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public String getApplicationData() {
        return applicationData;
    }

    public void setApplicationData(String applicationData) {
        this.applicationData = applicationData;
    }

}
