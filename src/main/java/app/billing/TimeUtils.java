/*
 * Converts epoch milliseconds to whole seconds by truncation, so 1999 ms gives 1; toSeconds passes
 * null through.
 */
package app.billing;

public class TimeUtils {

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static Long toSeconds(Long timeInMillis) {
        return timeInMillis == null ? null : timeInMillis / 1000;
    }
}
