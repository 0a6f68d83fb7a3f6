/*
 * Reads and writes one pincode string in the same "kiwi_local_preferences" file AuthTokenStorage
 * uses, under its own key; getPincode returns null when nothing is stored.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class PincodeStorage {

    public enum PincodeKey {
        AUTH_PINCODE_KEY
    }

    private final Context context;
    private final SharedPreferences preferences;

    public PincodeStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public String getPincode() {
        return preferences.getString(PincodeKey.AUTH_PINCODE_KEY.name(), null);
    }

    /**
     * apply() updates memory at once and writes to disk later, so polling readers see the value
     * immediately.
     */
    public void setPincode(String pincode) {
        preferences.edit()
                .putString(PincodeKey.AUTH_PINCODE_KEY.name(), pincode)
                .apply();
    }
}
