/*
 * Wraps a phone number and PIN as LoginCredentials for the MSISDN_PIN platform. The SMS text
 * language goes into the extra info, and a carrier id is added when one is given.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.HashMap;
import java.util.Map;

public class MsisdnPinCredentials implements LoginCredentials {

    private final Long msisdn;
    private final String pincode;
    private final String smsTextLanguage;
    private final Map<String, String> credentials;
    private final Map<String, String> extraInfo;

    public MsisdnPinCredentials(Long msisdn, String pincode, String smsTextLanguage) {
        this.msisdn = msisdn;
        this.pincode = pincode;
        this.smsTextLanguage = smsTextLanguage;

        this.credentials = new HashMap<String, String>();
        // A null msisdn is stored as a null map value, not as the string "null".
        this.credentials.put("msisdn", msisdn != null ? msisdn.toString() : null);
        this.credentials.put("pincode", pincode);

        this.extraInfo = new HashMap<String, String>();
        // Put even when the language is null, so the sms_text_language key is always present.
        this.extraInfo.put("sms_text_language", smsTextLanguage);
    }

    public MsisdnPinCredentials(Long msisdn, Carrier carrier, String pincode, String smsTextLanguage) {
        this(msisdn, pincode, smsTextLanguage);
        // With a null carrier the carrier_id key is left out, giving the same maps as the
        // three-argument form.
        if (carrier != null) {
            credentials.put("carrier_id", carrier.getIdAsStr());
        }
    }

    @Override
    public Integer getAuthenticationPlatformId() {
        return AuthenticationPlatform.MSISDN_PIN.getId();
    }

    @Override
    public Map<String, String> getCredentials() {
        return this.credentials;
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean isValid() {
        // There is no trimming here, so a PIN of " " counts as valid; an empty PIN or a null
        // number does not.
        return msisdn != null && this.pincode != null && !this.pincode.isEmpty();
    }
}
