/*
 * Base callback for subscription checks in which every success and error overload ends by calling
 * onComplete, which does nothing here. Subclasses override the overloads they need, and an
 * override that skips super loses that onComplete call. The code-and-reason error also logs reason
 * at error level, using code as the tag.
 */
package com.drabeza.carrierbilling.business.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;

public class CheckSubscriptionCallback {

    @SuppressWarnings("unused")
    public void onSuccess(boolean isSubscribed) {
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onSuccess(boolean isSubscribed, @Nullable Subscription subscription) {
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onSuccess(boolean isSubscribed, @Nullable Subscription subscription, @NonNull AccountProfile profile) {
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onError(final String code, final String reason) {
        LogUtils.LOGE(code, reason);
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onError(int signInResultStatus) {
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onError() {
        onComplete();
    }

    @SuppressWarnings("unused")
    public void onComplete() {

    }

}
