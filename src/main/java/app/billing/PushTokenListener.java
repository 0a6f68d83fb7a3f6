/*
 * Callback that PushTokenRegistrar uses to report either a non-blank token or a failure.
 */
package app.billing;

public interface PushTokenListener {
    void onTokenReceived(String token);
    void onError();
}
