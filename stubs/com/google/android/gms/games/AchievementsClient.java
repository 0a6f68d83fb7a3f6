// Stand-in for Google Play Games' AchievementsClient (com.google.android.gms.games); achievements are kept on this device only.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The achievements of one signed-in player. Unlocked achievements and steps taken are kept per
 * player id, where a run can read them back.
 */
public class AchievementsClient {
    /** Action of the intent that opens the achievements screen. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Set<String>> unlocked = new HashMap<>();
    private static final Map<String, Map<String, Integer>> steps = new HashMap<>();

    private final String playerId;

    AchievementsClient(GoogleSignInAccount account) {
        this.playerId = account.getId();
    }

    public void unlock(String achievementId) {
        synchronized (AchievementsClient.class) {
            Set<String> ids = unlocked.get(playerId);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                unlocked.put(playerId, ids);
            }
            ids.add(achievementId);
        }
    }

    public void increment(String achievementId, int numSteps) {
        synchronized (AchievementsClient.class) {
            Map<String, Integer> counts = steps.get(playerId);
            if (counts == null) {
                counts = new HashMap<>();
                steps.put(playerId, counts);
            }
            Integer count = counts.get(achievementId);
            // Adds without limit and never unlocks at the total, unlike Play Games; kept in memory
            // only.
            counts.put(achievementId, (count == null ? 0 : count) + numSteps);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("playerId", playerId));
    }

    /** The achievements the player unlocked, in order. */
    public static synchronized Set<String> getUnlocked(String playerId) {
        Set<String> ids = unlocked.get(playerId);
        return ids == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(ids);
    }

    /** The steps the player took towards an achievement. */
    public static synchronized int getSteps(String playerId, String achievementId) {
        Map<String, Integer> counts = steps.get(playerId);
        Integer count = counts == null ? null : counts.get(achievementId);
        return count == null ? 0 : count;
    }
}
