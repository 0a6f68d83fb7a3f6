/*
 * Pairs each sync frequency with a numeric priority and a period in milliseconds, and looks a
 * constant up by its priority. Null or unmatched priorities fall back to INVALID_FREQUENCY, which
 * has priority -1 and zero duration.
 */
package app.billing;

import java.util.concurrent.TimeUnit;

public enum SyncBufferFrequency {

    /**
     * 15 minutes converts to 900000 ms, and 12 hours below to 43200000 ms.
     */
    HIGH_FREQUENCY(0, TimeUnit.MINUTES.toMillis(15L)),
    LOW_FREQUENCY(1, TimeUnit.HOURS.toMillis(12L)),

    INVALID_FREQUENCY(-1, 0);

    int priority;
    long durationMillis;

    SyncBufferFrequency(int priority, long durationMillis) {
        this.priority = priority;
        this.durationMillis = durationMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    /**
     * Integer.equals against the autoboxed int priority, so null or any priority other than 0, 1
     * or -1 returns INVALID_FREQUENCY.
     */
    public static SyncBufferFrequency getByPriority(Integer priority) {
        if (priority != null) {
            for (SyncBufferFrequency syncFrequency : SyncBufferFrequency.values()) {
                if (priority.equals(syncFrequency.getPriority())) {
                    return syncFrequency;
                }
            }
        }
        return INVALID_FREQUENCY;
    }

}
