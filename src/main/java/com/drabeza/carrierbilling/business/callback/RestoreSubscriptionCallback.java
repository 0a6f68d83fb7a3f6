/*
 * Adds timeout, missing SMS-receive permission and network-unavailable outcomes to ResultCallback,
 * each ending in onComplete like the inherited ones.
 */
package com.drabeza.carrierbilling.business.callback;

@SuppressWarnings("unused")
public class RestoreSubscriptionCallback<T, E> extends ResultCallback {

    public void onTimeout() {
        onComplete();
    }

    public void onMissingReceiveSMSPermission() {
        onComplete();
    }

    public void onNetworkUnavailable() {
        onComplete();
    }

}
