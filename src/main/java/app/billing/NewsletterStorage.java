/*
 * Keeps the set of newsletter emails as one JSON string under the key "newsletter_emails" in the
 * shared "kiwi_local_preferences" file. addEmail loads the set, adds the new email and writes the
 * whole set back.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;
import org.codehaus.jackson.type.TypeReference;

public class NewsletterStorage {
    private final SharedPreferences preferences;
    private final TypeReference<Set<String>> emailsType = new TypeReference<Set<String>>() {};

    public NewsletterStorage(Context context) {
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    private void putPreference(String key, String value) {
        // A null JSON string is skipped, leaving the old set stored.
        if (key != null && value != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private String getPreference(String key) {
        return preferences.getString(key, null);
    }

    public void addEmail(String email) {
        Set<String> emails = getEmails();
        // An email already stored is not added twice. The comparison is exact, so addresses that
        // differ only in letter case count as distinct.
        emails.add(email);

        String emailsJson = JsonUtils.writeValueAsString(emails);
        putPreference("newsletter_emails", emailsJson);
    }

    public Set<String> getEmails() {
        Set<String> emails = JsonUtils.readValue(getPreference("newsletter_emails"), emailsType);

        // Any null from the reader becomes an empty set, so addEmail can always add.
        if (emails == null) {
            emails = new HashSet<>();
        }
        return emails;
    }
}
