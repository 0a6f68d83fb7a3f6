package app.billing;

/**
 * Text clean-up for the values put on event broadcasts and event bundles.
 */
public class EventNameSanitizer {

    /**
     * An absent name becomes empty; surrounding blanks are dropped.
     */
    public static String sanitize(String name) {
        // Null and all-blank names both end up empty; for example, "  Buy " becomes "Buy".
        return valueOrDefault(name, "").trim();
    }

    /**
     * The value itself, or the default when it is null.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
