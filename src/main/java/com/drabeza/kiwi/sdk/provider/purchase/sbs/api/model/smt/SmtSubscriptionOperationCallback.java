/*
 * Generic callback with three outcomes: success and error both receive a response of type T, while
 * network unavailability receives nothing.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface SmtSubscriptionOperationCallback<T> {

    void onSuccess(T response);

    void onError(T response);

    void onNetworkUnavailable();

}
