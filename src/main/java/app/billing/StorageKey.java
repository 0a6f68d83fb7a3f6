/*
 * Entry names for LocalStorage; each constant's name() is the SharedPreferences key it writes to.
 */
package app.billing;

public enum StorageKey {
    UNREGISTERED_SUBSCRIPTIONS,
    UNREGISTERED_PURCHASES,
}
