/*
 * Persists a list of Feedback2 records as one JSON string under the key "feedbacks" in the private
 * "kiwi_local_preferences" preferences file. Each add reads the whole list, appends one record and
 * writes the whole list back.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import org.codehaus.jackson.type.TypeReference;

public class FeedbackStorage {
    private final Context context;
    /**
     * Carries the generic List<Feedback2> type to the JSON reader, which a plain class literal
     * cannot express.
     */
    private final TypeReference<List<Feedback2>> feedbackListType = new TypeReference<List<Feedback2>>() {};
    private final SharedPreferences preferences;

    public FeedbackStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    private void putPreference(String key, String value) {
        // A null key or value is skipped, so a null JSON result leaves the previously stored list
        // untouched.
        if (key != null && value != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private String getPreference(String key) {
        return preferences.getString(key, null);
    }

    public List<Feedback2> getFeedbacks() {
        List<Feedback2> feedbacks = JsonUtils.readValue(getPreference("feedbacks"), feedbackListType);

        // Any null from the reader becomes a fresh empty list, so callers can add to the result
        // without a null check.
        if (feedbacks == null) {
            feedbacks = new ArrayList<>();
        }
        return feedbacks;
    }

    public void saveFeedbacks(List<Feedback2> feedbacks) {
        // Null is treated as an empty list before writing, so it never reaches the serializer.
        if (feedbacks == null) {
            feedbacks = new ArrayList<>();
        }
        String feedbackJson = JsonUtils.writeValueAsString(feedbacks);
        putPreference("feedbacks", feedbackJson);
    }

    public void addFeedback(Feedback2 feedback) {
        List<Feedback2> feedbacks = getFeedbacks();
        feedbacks.add(feedback);

        String feedbackJson = JsonUtils.writeValueAsString(feedbacks);
        putPreference("feedbacks", feedbackJson);
    }

}
