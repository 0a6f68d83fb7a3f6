/*
 * Keeps a sequential session number in SharedPreferences so numbering continues across process
 * restarts. An AtomicInteger is seeded from the stored value. Each nextSessionId call increments
 * it and writes the new value back, while reads go straight to the stored preference.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionIdStore {

    private Context context;
    private final AtomicInteger sessionCounter;
    private SharedPreferences preferences;

    public SessionIdStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
        // Seeded from the persisted value, so a fresh instance continues from the last saved ID
        // rather than from 0.
        this.sessionCounter = new AtomicInteger(getSessionId());
    }

    /**
     * Synchronized so that incrementing and saving happen as one step, keeping the stored value in
     * order with the counter.
     */
    public synchronized int nextSessionId() {
        int sessionId = sessionCounter.incrementAndGet();
        saveSessionId(sessionId);
        return sessionId;
    }

    private void saveSessionId(int sessionId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sequential_session_id", sessionId);
        // apply writes asynchronously. getSessionId still sees the new value because the in-memory
        // preferences update immediately.
        editor.apply();
    }

    public int getSessionId() {
        // Reads the stored value, which is 0 before any session has been started.
        return this.preferences.getInt("sequential_session_id", 0);
    }

    public boolean isFirstSession() {
        // True for 0, before any session, and for 1, during the first session.
        return getSessionId() <= 1;
    }
}
