/*
 * Two-value choice between registering a new subscription and restoring an existing one.
 */
package app.billing;

public enum SubscriptionRegistrationMode {
    REGISTER,
    RESTORE
}
